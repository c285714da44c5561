/*
 * Casts each upstream value to State, stores it with saveTemporaryState on the core's state DAO,
 * and forwards the Boolean result.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.FlowCollector

class RefuseAllMappedCollector(
    private val collector: FlowCollector<Boolean>,
    private val core: AbstractCore
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val state = value as State
        collector.emit(core.mStateDao.saveTemporaryState(state))
    }
}
