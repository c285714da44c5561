/*
 * Function-type callback that stores the theme's vendorTabIabText looked up for its language, and
 * keeps the current tab text when the lookup returns null.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

class SetVendorTabIabText(
    private val theme: AppConsentTheme,
    private val language: String
) : ((List<TranslatableText>) -> Unit) {
    override fun invoke(texts: List<TranslatableText>) {
        theme.vendorTabIabText = AppConsentTheme.getTextValue(
            texts,
            language
        ) ?: theme.vendorTabIabText
    }
}
