/*
 * A single shared no-argument callback that does nothing when invoked.
 */
package com.fenmelio.appconsent.core.business

internal object LoadUserIdCallback : () -> Unit {

    override fun invoke() {

    }
}
