/*
 * Sets the theme's noticeConsentableDetailLabel1 from the given texts in the stored language; when
 * getTextValue returns null, the existing label is kept.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class NoticeConsentableDetailLabel1Loader(private val theme: AppConsentTheme, private val language: String) : (List<TranslatableText>) -> Unit {
    override fun invoke(texts: List<TranslatableText>) {
        theme.noticeConsentableDetailLabel1 = AppConsentTheme.getTextValue(texts, language) ?: theme.noticeConsentableDetailLabel1
    }
}
