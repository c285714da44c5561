/*
 * Reports a LoadingError to all notice listeners, and to all location listeners when any
 * consentable is geolocation.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.AppConsentError
import com.fenmelio.appconsent.core.model.Consentable

internal fun notifyHelloReplyLoadingError(core: AbstractCore, consentables: List<Consentable>, error: Throwable) {
    core.mNoticeListeners.forEach { listener ->
        listener.onError(AppConsentError.LoadingError(error))
    }
    consentables.forEach {
        if (it.isGeolocation) {
            core.mLocationListeners.forEach { listener ->
                listener.onError(AppConsentError.LoadingError(error))
            }
            // Stops at the first match, so location listeners are notified once only.
            return
        }
    }
}
