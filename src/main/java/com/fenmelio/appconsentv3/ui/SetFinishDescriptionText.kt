/*
 * Function-type callback that stores the theme's finish-screen description text looked up for its
 * language, and keeps the current description when the lookup returns null.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

class SetFinishDescriptionText(
    private val theme: AppConsentTheme,
    private val language: String
) : ((List<TranslatableText>) -> Unit) {
    override fun invoke(texts: List<TranslatableText>) {
        theme.finishDescriptionText =
            AppConsentTheme.getTextValue(texts, language) ?: theme.finishDescriptionText
    }
}
