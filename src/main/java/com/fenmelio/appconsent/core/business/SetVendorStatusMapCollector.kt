/*
 * Saves each State it receives as a temporary state and passes the returned Boolean straight to
 * the downstream collector.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State
import kotlinx.coroutines.flow.FlowCollector

internal class SetVendorStatusMapCollector(
    private val collector: FlowCollector<Boolean>,
    private val core: AbstractCore,
) : FlowCollector<State> {
    override suspend fun emit(value: State) {
        collector.emit(core.mStateDao.saveTemporaryState(value))
    }
}
