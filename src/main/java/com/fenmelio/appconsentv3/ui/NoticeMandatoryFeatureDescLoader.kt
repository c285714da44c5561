/*
 * Sets the theme's noticeMandatoryFeatureDesc from the given texts in the stored language; when
 * getTextValue returns null, the existing description is kept.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class NoticeMandatoryFeatureDescLoader(private val theme: AppConsentTheme, private val language: String) : (List<TranslatableText>) -> Unit {
    override fun invoke(texts: List<TranslatableText>) {
        theme.noticeMandatoryFeatureDesc = AppConsentTheme.getTextValue(texts, language) ?: theme.noticeMandatoryFeatureDesc
    }
}
