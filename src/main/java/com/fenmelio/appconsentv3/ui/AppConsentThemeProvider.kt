/*
 * Returns whatever theme UIInjector provides, asked afresh on every invocation.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsentv3.ui.di.UIInjector

internal object AppConsentThemeProvider : () -> AppConsentTheme {
    override fun invoke(): AppConsentTheme = UIInjector.provideAppConsentTheme()
}
