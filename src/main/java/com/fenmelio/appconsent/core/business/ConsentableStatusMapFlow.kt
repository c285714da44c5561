/*
 * Turns a State flow into a Boolean flow; each collection collects the upstream, temporarily saves
 * every State and emits each save's result.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ConsentableStatusMapFlow(
    private val upstream: Flow<State>,
    private val core: AbstractCore
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ConsentableStatusMapCollector(collector, core))
    }
}
