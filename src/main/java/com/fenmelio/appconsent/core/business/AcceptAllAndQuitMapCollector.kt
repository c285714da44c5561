/*
 * Persists each received State through the state DAO's save call and forwards the returned Boolean
 * to the wrapped collector.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.FlowCollector

internal class AcceptAllAndQuitMapCollector(
    private val collector: FlowCollector<Boolean>,
    private val core: AbstractCore,
) : FlowCollector<State> {
    override suspend fun emit(value: State) {
        collector.emit(core.mStateDao.save(value))
    }
}
