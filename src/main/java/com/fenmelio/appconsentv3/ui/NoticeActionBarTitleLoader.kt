/*
 * Sets the notice action bar title from the given texts in the stored language, keeping the
 * current title when getTextValue returns null.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class NoticeActionBarTitleLoader(private val theme: AppConsentTheme, private val language: String) : (List<TranslatableText>) -> Unit {
    override fun invoke(texts: List<TranslatableText>) {
        theme.noticeActionBarTitle = AppConsentTheme.getTextValue(texts, language) ?: theme.noticeActionBarTitle
    }
}
