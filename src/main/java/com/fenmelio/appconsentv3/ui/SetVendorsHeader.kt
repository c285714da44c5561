/*
 * Function-type callback that stores the theme's vendorsHeader text looked up for its language,
 * and keeps the current header when the lookup returns null.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

class SetVendorsHeader(
    private val theme: AppConsentTheme,
    private val language: String
) : ((List<TranslatableText>) -> Unit) {
    override fun invoke(texts: List<TranslatableText>) {
        theme.vendorsHeader = AppConsentTheme.getTextValue(texts, language) ?: theme.vendorsHeader
    }
}
