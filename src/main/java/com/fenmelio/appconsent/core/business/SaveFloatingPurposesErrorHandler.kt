/*
 * Reports a failed floating-purposes save to each notice listener as
 * SaveFloatingPurposesCachedError. After all listeners return, it passes the original throwable to
 * failed unwrapped.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.AppConsentError

internal class SaveFloatingPurposesErrorHandler(
    private val core: AbstractCore,
    private val failed: (Throwable) -> Unit
) {
    fun handle(e: Throwable) {
        core.mNoticeListeners.forEach { listener ->
            listener.onError(
                AppConsentError.SaveFloatingPurposesCachedError(e)
            )
        }
        failed(e)
    }
}
