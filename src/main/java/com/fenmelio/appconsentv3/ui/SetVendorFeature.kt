package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

class SetVendorFeature(
    private val theme: AppConsentTheme,
    private val language: String
) : ((List<TranslatableText>) -> Unit) {
    override fun invoke(it: List<TranslatableText>) {
        // Falls back to the current vendorFeature when the lookup yields null.
        theme.vendorFeature = AppConsentTheme.getTextValue(it, language) ?: theme.vendorFeature
    }
}
