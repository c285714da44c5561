package com.fenmelio.appconsent.core.business

import kotlinx.coroutines.flow.FlowCollector

internal class ConsentableConsentsErrorHandler(private val onError: (Throwable) -> Unit) : suspend (
    FlowCollector<Boolean>,
    Throwable
) -> Unit {
    /**
     * Forwards the error to onError and emits nothing into the collector afterwards.
     */
    override suspend fun invoke(collector: FlowCollector<Boolean>, error: Throwable) {
        onError(error)
    }
}
