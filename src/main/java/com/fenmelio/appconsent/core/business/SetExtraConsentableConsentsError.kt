/*
 * Passes each throwable it handles, unchanged, to the error callback.
 */
package com.fenmelio.appconsent.core.business

internal class SetExtraConsentableConsentsError(
    private val error: (Throwable) -> Unit,
) {
    fun handle(e: Throwable) {
        error(e)
    }
}
