package com.fenmelio.appconsent.core.business

/**
 * Singleton error callback whose invoke returns without acting on the throwable.
 */
internal object CheckForUpdateErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
    }
}
