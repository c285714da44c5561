/*
 * Sets the theme's close button text from the given texts in the stored language, keeping the
 * current value when getTextValue returns null.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class ButtonCloseLoader(private val theme: AppConsentTheme, private val language: String) : (List<TranslatableText>) -> Unit {
    override fun invoke(texts: List<TranslatableText>) {
        theme.buttonClose = AppConsentTheme.getTextValue(texts, language) ?: theme.buttonClose
    }
}
