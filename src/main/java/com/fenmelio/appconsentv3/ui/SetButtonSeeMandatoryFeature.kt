/*
 * Function-type callback that stores the theme's buttonSeeMandatoryFeature text looked up for its
 * language; a null result is stored as it is and replaces any earlier value.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

class SetButtonSeeMandatoryFeature(
    private val theme: AppConsentTheme,
    private val language: String
) : ((List<TranslatableText>) -> Unit) {
    override fun invoke(texts: List<TranslatableText>) {
        theme.buttonSeeMandatoryFeature =
            AppConsentTheme.getTextValue(texts, language)
    }
}
