package com.fenmelio.appconsent.core.business

/**
 * Error handler that discards every Throwable it is given, doing nothing.
 */
internal object IgnoreError : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {}
}
