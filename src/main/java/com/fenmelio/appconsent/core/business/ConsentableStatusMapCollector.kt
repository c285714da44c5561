/*
 * Saves each incoming State through the core's state DAO as temporary state and passes the Boolean
 * result downstream.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.FlowCollector

internal class ConsentableStatusMapCollector(
    private val collector: FlowCollector<Boolean>,
    private val core: AbstractCore
) : FlowCollector<State> {

    override suspend fun emit(value: State) {
        collector.emit(core.mStateDao.saveTemporaryState(value))
    }
}
