/*
 * Keeps one AppConsent and sets up the consent manager in a fixed order. CoreInjector and
 * UIInjector are filled before AppConsentCore's first launch starts. Only when that launch calls
 * back is the AppConsent created and stored in UIInjector and in instance, and then onReady
 * receives it. Until then isSdkInitialized is false and getInstance returns null.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.AppConsentCore
import com.fenmelio.appconsent.core.di.CoreInjector
import com.fenmelio.appconsentv3.AppConsent
import com.fenmelio.appconsentv3.ui.di.UIInjector
import com.fenmelio.appconsentv3.ui.model.ACConfiguration
import com.garnenor.camtoplanfree.MyApp

/**
 * The consent manager's entry point. initialize loads the user id and the notice, then hands the
 * AppConsent to onReady.
 */
object AppConsentSDK {
    private var instance: AppConsent? = null

    @JvmStatic
    fun initialize(appKey: String, configuration: ACConfiguration, onReady: (AppConsent) -> Unit) {
        val context = MyApp.appContext.applicationContext
        CoreInjector.init(context, appKey)
        val core = AppConsentCore(context, configuration.forceApplyGDPR)
        UIInjector.init(core, configuration)
        core.firstLaunch {
            val appConsent = AppConsent(core)
            UIInjector.appConsent = appConsent
            instance = appConsent
            onReady(appConsent)
        }
    }

    @JvmStatic
    fun isSdkInitialized(): Boolean = instance != null

    @JvmStatic
    fun getInstance(): AppConsent? = instance
}
