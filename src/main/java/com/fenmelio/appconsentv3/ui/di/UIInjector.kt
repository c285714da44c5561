/*
 * Static holder that AppConsentSDK.initialize fills. init must run before provideAppConsentTheme,
 * which reads core.context; reading a lateinit property before it is assigned throws. init drops
 * the cached theme, so the next provideAppConsentTheme builds one from the new core and later
 * calls reuse it.
 */
package com.fenmelio.appconsentv3.ui.di

import com.fenmelio.appconsent.core.AppConsentCore
import com.fenmelio.appconsentv3.AppConsent
import com.fenmelio.appconsentv3.ui.AppConsentTheme
import com.fenmelio.appconsentv3.ui.model.ACConfiguration

/**
 * What the notice screen needs from the initialised consent manager.
 */
object UIInjector {
    lateinit var appConsent: AppConsent
    lateinit var core: AppConsentCore
    lateinit var configuration: ACConfiguration
    private var theme: AppConsentTheme? = null

    fun init(core: AppConsentCore, configuration: ACConfiguration) {
        this.core = core
        this.configuration = configuration
        theme = null
    }

    fun provideAppConsentTheme(): AppConsentTheme =
        theme ?: AppConsentTheme(core.context).also { theme = it }
}
