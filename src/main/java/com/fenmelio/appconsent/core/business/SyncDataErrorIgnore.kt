/*
 * An error callback that drops every throwable it gets and returns Unit.
 */
package com.fenmelio.appconsent.core.business

internal object SyncDataErrorIgnore : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = Unit
}
