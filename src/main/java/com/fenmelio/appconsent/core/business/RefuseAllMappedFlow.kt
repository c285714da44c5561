/*
 * Wraps a State flow; collecting it stores each state as temporary through
 * RefuseAllMappedCollector and emits the Boolean results.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RefuseAllMappedFlow(
    private val flow: Flow<State>,
    private val core: AbstractCore
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(RefuseAllMappedCollector(collector, core))
    }
}
