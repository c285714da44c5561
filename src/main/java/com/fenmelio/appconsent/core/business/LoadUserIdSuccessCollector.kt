/*
 * Calls the success callback for every emitted value, ignoring the value itself.
 */
package com.fenmelio.appconsent.core.business

import kotlinx.coroutines.flow.FlowCollector

internal class LoadUserIdSuccessCollector<T>(
    private val success: () -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) = success()
}
