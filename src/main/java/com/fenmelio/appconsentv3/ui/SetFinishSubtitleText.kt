/*
 * Function-type callback that stores the theme's finish-screen subtitle text looked up for its
 * language, and keeps the current subtitle when the lookup returns null.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

class SetFinishSubtitleText(
    private val theme: AppConsentTheme,
    private val language: String
) : ((List<TranslatableText>) -> Unit) {
    override fun invoke(texts: List<TranslatableText>) {
        theme.finishSubtitleText =
            AppConsentTheme.getTextValue(texts, language) ?: theme.finishSubtitleText
    }
}
