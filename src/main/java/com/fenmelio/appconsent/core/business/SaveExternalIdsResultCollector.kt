/*
 * Turns each emitted error response into exactly one callback: success, or failed with a Throwable
 * whose message is the response description.
 */
package com.fenmelio.appconsent.core.business

import ac.AcError
import kotlinx.coroutines.flow.FlowCollector

// A default (empty) error response means success
internal class SaveExternalIdsResultCollector(
    private val success: () -> Unit,
    private val failed: (Throwable) -> Unit
) : FlowCollector<AcError.ErrorResponse> {
    override suspend fun emit(value: AcError.ErrorResponse) {
        // Protobuf equality compares field values, so any response with every field unset counts
        // as success.
        if (value == AcError.ErrorResponse.getDefaultInstance()) {
            success()
        } else {
            failed(Throwable(value.description))
        }
    }
}
