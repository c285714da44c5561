/*
 * Sets the introduction text from the given texts in the stored language, keeping the current
 * value when getTextValue returns null. It then copies that result into the notice information
 * list title, so the title changes on every call, even when the lookup fails.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class IntroductionTextLoader(private val theme: AppConsentTheme, private val language: String) : (List<TranslatableText>) -> Unit {
    override fun invoke(texts: List<TranslatableText>) {
        theme.introductionText = AppConsentTheme.getTextValue(texts, language) ?: theme.introductionText
        // The notice information list title reuses the introduction text
        theme.noticeInformationListTitleText = theme.introductionText
    }
}
