/*
 * Stores every URL it receives as the theme's success illustration URL, overwriting the previous
 * one.
 */
package com.fenmelio.appconsentv3.ui

internal class IllustrationSuccessImageUrlSetter(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(url: String) {
        theme.illustrationSuccessImageUrl = url
    }
}
