/*
 * Calls the success callback once for each emitted value, true or false.
 */
package com.fenmelio.appconsent.core.business

import kotlinx.coroutines.flow.FlowCollector

internal class SetExtraConsentableConsentsSuccess(
    private val success: () -> Unit,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = success()
}
