/*
 * Stores every URL it receives as the theme's header illustration URL, overwriting the previous
 * one.
 */
package com.fenmelio.appconsentv3.ui

internal class IllustrationHeaderImageUrlSetter(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(url: String) {
        theme.illustrationHeaderImageUrl = url
    }
}
