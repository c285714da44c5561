package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import io.fenmelio.appconsent.logger.ACLogger

import kotlinx.coroutines.flow.FlowCollector

internal class SendNewTrackingErrorHandler : suspend (
    FlowCollector<State>,
    Throwable
) -> Unit {
    /**
     * This only logs the error. Nothing is emitted to the collector, so collectors get no State.
     */
    override suspend fun invoke(collector: FlowCollector<State>, error: Throwable) {
        ACLogger.e(AbstractCore.tag, "Unexpected Exception occurred", error)
    }
}
