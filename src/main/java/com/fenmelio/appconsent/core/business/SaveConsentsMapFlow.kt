package com.fenmelio.appconsent.core.business

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the given flow, hands the temporary state to the consent listener
 * (if requested) and forwards the original Boolean.
 */
internal class SaveConsentsMapFlow(
    private val flow: Flow<Boolean>,
    private val notifyNoticeListener: Boolean,
    private val core: AbstractCore
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Nothing runs until collect is called, and each collection wraps the downstream collector
        // afresh.
        flow.collect(SaveConsentsMapCollector(collector, notifyNoticeListener, core))
    }
}
