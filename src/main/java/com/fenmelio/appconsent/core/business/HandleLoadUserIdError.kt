/*
 * Passes the throwable straight to the given error callback.
 */
package com.fenmelio.appconsent.core.business

internal fun handleLoadUserIdError(error: (Throwable) -> Unit, e: Throwable) = error(e)
