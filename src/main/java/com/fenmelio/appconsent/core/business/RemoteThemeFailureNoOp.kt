/*
 * A single shared error callback that accepts any throwable and ignores it.
 */
package com.fenmelio.appconsent.core.business

internal object RemoteThemeFailureNoOp : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {

    }
}
