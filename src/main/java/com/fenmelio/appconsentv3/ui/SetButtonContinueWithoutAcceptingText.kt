/*
 * Function-type callback that stores the theme's continue-without-accepting button text looked up
 * for its language; when the lookup returns null it uses the localized string resource from
 * contextLocalized, not the previous value.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

class SetButtonContinueWithoutAcceptingText(
    private val theme: AppConsentTheme,
    private val language: String
) : ((List<TranslatableText>) -> Unit) {
    override fun invoke(texts: List<TranslatableText>) {
        theme.buttonContinueWithoutAcceptingText = AppConsentTheme.getTextValue(texts, language)
            ?: theme.contextLocalized.getString(R.string.appconsent_continue_without_accepting_button)
    }
}
