/*
 * Calls the success callback once per emitted Boolean, whatever its value.
 */
package com.fenmelio.appconsent.core.business

import kotlinx.coroutines.flow.FlowCollector

internal class ConsentableConsentsSuccessCollector(
    private val success: () -> Unit
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        success()
    }
}
