/*
 * Sets the theme's noticeLabelDataCollectionText from the given texts in the stored language; when
 * getTextValue returns null, the existing text is kept.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class NoticeLabelDataCollectionTextLoader(private val theme: AppConsentTheme, private val language: String) : (List<TranslatableText>) -> Unit {
    override fun invoke(texts: List<TranslatableText>) {
        theme.noticeLabelDataCollectionText = AppConsentTheme.getTextValue(texts, language) ?: theme.noticeLabelDataCollectionText
    }
}
