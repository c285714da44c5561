/*
 * Function-type callback that stores the theme's vendorLegInt text looked up for its language, and
 * keeps the current value when the lookup returns null.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

class SetVendorLegInt(
    private val theme: AppConsentTheme,
    private val language: String
) : ((List<TranslatableText>) -> Unit) {
    override fun invoke(texts: List<TranslatableText>) {
        theme.vendorLegInt = AppConsentTheme.getTextValue(texts, language) ?: theme.vendorLegInt
    }
}
