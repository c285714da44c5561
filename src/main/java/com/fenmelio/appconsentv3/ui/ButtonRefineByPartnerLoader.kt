/*
 * Sets the theme's buttonRefineByPartner text from the given texts in the stored language, falling
 * back to its current value when getTextValue returns null.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class ButtonRefineByPartnerLoader(private val theme: AppConsentTheme, private val language: String) : (List<TranslatableText>) -> Unit {
    override fun invoke(texts: List<TranslatableText>) {
        theme.buttonRefineByPartner = AppConsentTheme.getTextValue(texts, language) ?: theme.buttonRefineByPartner
    }
}
