/*
 * Reports the failure to every registered notice listener, each as a ConsentError wrapping the
 * throwable.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.AppConsentError

internal fun notifyConfigurationError(core: AbstractCore, error: Throwable) {
    core.mNoticeListeners.forEach { listener ->
        listener.onError(AppConsentError.ConsentError(error))
    }
}
