/*
 * Function-type callback that stores the theme's finish-screen title looked up for its language,
 * and keeps the current title when the lookup returns null.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

class SetFinishTitleText(
    private val theme: AppConsentTheme,
    private val language: String
) : ((List<TranslatableText>) -> Unit) {
    override fun invoke(texts: List<TranslatableText>) {
        theme.finishTitleText = AppConsentTheme.getTextValue(texts, language) ?: theme.finishTitleText
    }
}
