/*
 * Function-type callback that stores the theme's vendorPurpose text looked up for its language,
 * and keeps the current value when the lookup returns null.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

class SetVendorPurpose(
    private val theme: AppConsentTheme,
    private val language: String
) : ((List<TranslatableText>) -> Unit) {
    override fun invoke(texts: List<TranslatableText>) {
        theme.vendorPurpose = AppConsentTheme.getTextValue(texts, language) ?: theme.vendorPurpose
    }
}
