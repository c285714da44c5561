/*
 * Each collection reads the source states and, through SetVendorStatusMapCollector, emits the
 * Boolean from saving every state as a temporary state.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SetVendorStatusFlow(
    private val source: Flow<State>,
    private val core: AbstractCore,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(SetVendorStatusMapCollector(collector, core))
    }
}
