/*
 * A Throwable callback whose invoke ignores its argument and does nothing.
 */
package com.fenmelio.appconsent.core.business

internal object LoadUserIdFailureHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {}
}
