package com.fenmelio.appconsent.core.business

// Forwards a caught error to the error callback
internal class SaveConsentsCatchHandler(
    private val error: (Throwable) -> Unit
) {
    fun handle(e: Throwable) {
        // The error callback receives the original throwable, not a wrapped one.
        error(e)
    }
}
