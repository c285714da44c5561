/*
 * Function-type callback that stores the theme's accept-all button text looked up for its
 * language, and keeps the current text when the lookup returns null.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

class SetButtonAcceptAllText(
    private val theme: AppConsentTheme,
    private val language: String
) : ((List<TranslatableText>) -> Unit) {
    override fun invoke(texts: List<TranslatableText>) {
        theme.buttonAcceptAllText =
            AppConsentTheme.getTextValue(texts, language) ?: theme.buttonAcceptAllText
    }
}
