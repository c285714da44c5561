/*
 * Sets the theme's save button text from the given texts in the stored language, keeping the
 * current value when getTextValue returns null.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class ButtonSaveTextLoader(private val theme: AppConsentTheme, private val language: String) : (List<TranslatableText>) -> Unit {
    override fun invoke(texts: List<TranslatableText>) {
        theme.buttonSaveText = AppConsentTheme.getTextValue(texts, language) ?: theme.buttonSaveText
    }
}
