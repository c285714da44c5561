/*
 * A cold Flow adapter that does nothing until collect. Each collection re-collects the upstream
 * State flow and routes every State through SaveConsentsStateMapCollector, giving one Boolean per
 * State.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each state to the saved flag after persisting it
internal class SaveConsentsStateMapFlow(
    private val flow: Flow<State>,
    private val core: AbstractCore,
    private val isSaved: Boolean
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(SaveConsentsStateMapCollector(collector, core, isSaved))
    }
}
