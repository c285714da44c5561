/*
 * Sets the theme's vendorPolicy text from the given texts in the stored language, keeping the
 * current value when getTextValue returns null.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class VendorPolicyLoader(private val theme: AppConsentTheme, private val language: String) : (List<TranslatableText>) -> Unit {
    override fun invoke(texts: List<TranslatableText>) {
        theme.vendorPolicy = AppConsentTheme.getTextValue(texts, language) ?: theme.vendorPolicy
    }
}
