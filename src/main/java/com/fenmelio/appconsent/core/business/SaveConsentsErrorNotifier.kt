/*
 * Sends one save failure to listeners, and each listener gets its own ConsentError wrapping the
 * same throwable. Notice listeners are always told before any location listener.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.AppConsentError
import com.fenmelio.appconsent.core.util.getConsentables

// Dispatches the error to notice listeners, and to location listeners when a geolocation consentable exists
internal class SaveConsentsErrorNotifier(
    private val core: AbstractCore,
    private val error: Throwable
) {
    fun notifyErrors() {
        core.mNoticeListeners.forEach { listener ->
            listener.onError(AppConsentError.ConsentError(error))
        }
        // Location listeners are told only when the temporary state's consentables are non-null
        // and at least one is flagged isGeolocation, so a null list skips them entirely.
        core.mStateDao.temporaryState.getConsentables()?.let { consentables ->
            if (consentables.isNotEmpty() && consentables.any { it.isGeolocation }) {
                core.mLocationListeners.forEach { listener ->
                    listener.onError(AppConsentError.ConsentError(error))
                }
            }
        }
    }
}
