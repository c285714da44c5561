/*
 * Function-type callback that stores the theme's learn-more button text looked up for its
 * language, and keeps the current text when the lookup returns null.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

class SetButtonLearnMoreText(
    private val theme: AppConsentTheme,
    private val language: String
) : ((List<TranslatableText>) -> Unit) {
    override fun invoke(texts: List<TranslatableText>) {
        theme.buttonLearnMoreText =
            AppConsentTheme.getTextValue(texts, language) ?: theme.buttonLearnMoreText
    }
}
