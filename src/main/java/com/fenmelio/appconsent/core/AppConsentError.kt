package com.fenmelio.appconsent.core

/**
 * What the core tells its listeners when something failed; the cause is the original error.
 */
sealed class AppConsentError(cause: Throwable) : Throwable(cause.message, cause) {
    class ConsentError(cause: Throwable) : AppConsentError(cause)
    class LoadingError(cause: Throwable) : AppConsentError(cause)
    class SaveExternalIdsCachedError(cause: Throwable) : AppConsentError(cause)
    class SaveFloatingPurposesCachedError(cause: Throwable) : AppConsentError(cause)
}
