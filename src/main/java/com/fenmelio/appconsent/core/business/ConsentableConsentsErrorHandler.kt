package com.fenmelio.appconsent.core.business

import kotlinx.coroutines.flow.FlowCollector

internal class ConsentableConsentsErrorHandler(private val onError: (Throwable) -> Unit) : suspend (
    FlowCollector<Boolean>,
    Throwable
) -> Unit {
    /**
     * Forwards p2 to onError and emits nothing into p1 afterwards.
     */
    override suspend fun invoke(p1: FlowCollector<Boolean>, p2: Throwable) {
        onError(p2)
    }
}
