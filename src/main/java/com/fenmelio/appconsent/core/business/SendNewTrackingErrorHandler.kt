package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import io.fenmelio.appconsent.logger.ACLogger

import kotlinx.coroutines.flow.FlowCollector

internal class SendNewTrackingErrorHandler : suspend (
    FlowCollector<State>,
    Throwable
) -> Unit {
    /**
     * This only logs p2. Nothing is emitted to p1, so collectors get no State.
     */
    override suspend fun invoke(p1: FlowCollector<State>, p2: Throwable) {
        ACLogger.e(AbstractCore.tag, "Unexpected Exception occurred", p2)
    }
}
