/*
 * Reports a failed external-id save to each notice listener as SaveExternalIdsCachedError, then
 * calls failed with a new Throwable whose cause is the original.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.AppConsentError

internal class SaveExternalIdsErrorHandler(
    private val core: AbstractCore,
    private val failed: (Throwable) -> Unit
) {
    fun handle(e: Throwable) {
        core.mNoticeListeners.forEach { listener ->
            listener.onError(
                AppConsentError.SaveExternalIdsCachedError(e)
            )
        }
        failed(Throwable(e))
    }
}
