/*
 * Passes each throwable it handles straight to the error callback.
 */
package com.fenmelio.appconsent.core.business

internal class SyncDataErrorHandler(private val error: (Throwable) -> Unit) {
    fun handle(e: Throwable) {
        error(e)
    }
}
