/*
 * Stores every URL it receives as the theme's footer illustration URL, overwriting the previous
 * one.
 */
package com.fenmelio.appconsentv3.ui

internal class IllustrationFooterImageUrlSetter(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(url: String) {
        theme.illustrationFooterImageUrl = url
    }
}
