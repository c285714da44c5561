/*
 * Sets the theme's mandatorySectionVendors text from the given texts in the stored language; a
 * null lookup result leaves the existing value unchanged.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class MandatorySectionVendorsLoader(private val theme: AppConsentTheme, private val language: String) : (List<TranslatableText>) -> Unit {
    override fun invoke(texts: List<TranslatableText>) {
        theme.mandatorySectionVendors = AppConsentTheme.getTextValue(texts, language) ?: theme.mandatorySectionVendors
    }
}
