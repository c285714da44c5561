/*
 * Sets the theme's noticeMandatoryPurposeTitle from the given texts in the stored language; when
 * getTextValue returns null, the existing title is kept.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class NoticeMandatoryPurposeTitleLoader(private val theme: AppConsentTheme, private val language: String) : (List<TranslatableText>) -> Unit {
    override fun invoke(texts: List<TranslatableText>) {
        theme.noticeMandatoryPurposeTitle = AppConsentTheme.getTextValue(texts, language) ?: theme.noticeMandatoryPurposeTitle
    }
}
