/*
 * Sends each advertising id from the source flow through CheckAdIdMapCollector, which reconciles
 * the stored user id and then emits Unit.
 */
package com.fenmelio.appconsent.core.business

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CheckAdIdFlow(
    private val flow: Flow<String>,
    private val core: AbstractCore,
) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        flow.collect(CheckAdIdMapCollector(collector, core))
    }
}
