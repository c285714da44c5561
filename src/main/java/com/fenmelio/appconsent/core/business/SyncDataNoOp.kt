/*
 * A callback with no arguments that does nothing when invoked and returns Unit.
 */
package com.fenmelio.appconsent.core.business

internal object SyncDataNoOp : () -> Unit {
    override fun invoke() = Unit
}
