/*
 * Notifies every notice listener of a LoadingError; location listeners hear it as well if some
 * consentable is geolocation.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.AppConsentError
import com.fenmelio.appconsent.core.model.Consentable

internal fun notifyNoticeLoadingError(core: AbstractCore, consentables: List<Consentable>, error: Throwable) {
    core.mNoticeListeners.forEach { listener ->
        listener.onError(AppConsentError.LoadingError(error))
    }
    consentables.forEach {
        if (it.isGeolocation) {
            core.mLocationListeners.forEach { listener ->
                listener.onError(AppConsentError.LoadingError(error))
            }
            // Leaves the whole function at the first match, so location listeners are told once.
            return
        }
    }
}
