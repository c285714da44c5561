/*
 * Function-type callback that stores the theme's vendorCompulsory text looked up for its language,
 * and keeps the current vendorCompulsory value when the lookup returns null.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

class SetVendorCompulsory(
    private val theme: AppConsentTheme,
    private val language: String
) : ((List<TranslatableText>) -> Unit) {
    override fun invoke(texts: List<TranslatableText>) {
        theme.vendorCompulsory = AppConsentTheme.getTextValue(
            texts,
            language
        ) ?: theme.vendorCompulsory
    }
}
