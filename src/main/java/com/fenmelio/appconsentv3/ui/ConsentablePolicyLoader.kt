/*
 * Sets the theme's consentablePolicy text from the given texts in the stored language; a null
 * result from getTextValue leaves the existing value in place.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class ConsentablePolicyLoader(private val theme: AppConsentTheme, private val language: String) : (List<TranslatableText>) -> Unit {
    override fun invoke(texts: List<TranslatableText>) {
        theme.consentablePolicy = AppConsentTheme.getTextValue(texts, language) ?: theme.consentablePolicy
    }
}
