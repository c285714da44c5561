package com.fenmelio.appconsent.core.business

import kotlinx.coroutines.flow.FlowCollector

// Passes each emitted value to the complete callback
internal class SaveConsentsCompleteCollector(
    private val complete: (Boolean) -> Unit
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Called once per emitted value, on the collecting coroutine.
        complete(value)
    }
}
