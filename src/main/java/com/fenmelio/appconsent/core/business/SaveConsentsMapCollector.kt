package com.fenmelio.appconsent.core.business

import kotlinx.coroutines.flow.FlowCollector

// If requested, hands the temporary state to mConsentListener, whose observer (CoreStateObserver)
// tells the notice listeners; then forwards the original value
internal class SaveConsentsMapCollector(
    private val collector: FlowCollector<Boolean>,
    private val notifyNoticeListener: Boolean,
    private val core: AbstractCore
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (notifyNoticeListener) {
            core.mConsentListener = core.mStateDao.temporaryState
        }
        // Forwarding happens after the listener field is set, so downstream collectors see the
        // updated value.
        collector.emit(value)
    }
}
