/*
 * Sets the theme's buttonOpposeLegint text from the given texts in the stored language; when
 * getTextValue returns null, the existing text stays unchanged.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class ButtonOpposeLegintLoader(private val theme: AppConsentTheme, private val language: String) : (List<TranslatableText>) -> Unit {
    override fun invoke(texts: List<TranslatableText>) {
        theme.buttonOpposeLegint = AppConsentTheme.getTextValue(texts, language) ?: theme.buttonOpposeLegint
    }
}
