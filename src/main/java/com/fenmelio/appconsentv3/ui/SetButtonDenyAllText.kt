/*
 * Function-type callback that stores the theme's deny-all button text looked up for its language,
 * and keeps the current text when the lookup returns null.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

class SetButtonDenyAllText(
    private val theme: AppConsentTheme,
    private val language: String
) : ((List<TranslatableText>) -> Unit) {
    override fun invoke(texts: List<TranslatableText>) {
        theme.buttonDenyAllText =
            AppConsentTheme.getTextValue(texts, language) ?: theme.buttonDenyAllText
    }
}
