/*
 * Watches a delegated State property. After every assignment, even one with an equal value, it
 * first tells the location listeners when geolocation is set, then tells every notice listener
 * that consent was given.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.listener.AppConsentLocationListener
import com.fenmelio.appconsent.core.listener.AppConsentNoticeListener
import com.fenmelio.appconsent.core.model.reducer.State
import com.fenmelio.appconsent.core.util.geolocationSet
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class CoreStateObserver(
    private val core: AbstractCore,
    initialValue: State,
) : ObservableProperty<State>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: State, newValue: State) {
        // takeIf lets only a true result through, so location listeners get onResult(true) and
        // hear nothing when it is false.
        newValue.geolocationSet().takeIf { it }?.let { set ->
            core.mLocationListeners.forEach { it.onResult(set) }
        }
        core.mNoticeListeners.forEach { it.onConsentGiven() }
    }
}
