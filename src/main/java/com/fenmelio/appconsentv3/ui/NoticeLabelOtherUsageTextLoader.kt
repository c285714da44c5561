/*
 * Sets the theme's noticeLabelOtherUsageText from the given texts in the stored language; when
 * getTextValue returns null, the existing text is kept.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class NoticeLabelOtherUsageTextLoader(private val theme: AppConsentTheme, private val language: String) : (List<TranslatableText>) -> Unit {
    override fun invoke(texts: List<TranslatableText>) {
        theme.noticeLabelOtherUsageText = AppConsentTheme.getTextValue(texts, language) ?: theme.noticeLabelOtherUsageText
    }
}
