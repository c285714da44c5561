/*
 * Works like the accept-all-and-quit flow, but each State is stored with saveTemporaryState
 * instead of save.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AcceptAllFlow(
    private val flow: Flow<State>,
    private val core: AbstractCore,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each upstream State is stored only while this flow is being collected.
        flow.collect(AcceptAllMapCollector(collector, core))
    }
}
