/*
 * Turns each State into a Boolean in a set order: build the GCM Consent, set the GCM status,
 * persist the state, then emit. Downstream sees the flag only after saving returns.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State
import io.fenmelio.appconsent.core.gcm.modal.Consent
import kotlinx.coroutines.flow.FlowCollector

// Updates the GCM status, persists the state and emits the saved flag
internal class SaveConsentsStateMapCollector(
    private val collector: FlowCollector<Boolean>,
    private val core: AbstractCore,
    private val isSaved: Boolean
) : FlowCollector<State> {
    override suspend fun emit(value: State) {
        val consent: Consent = core.buildConsentToGCM(value)
        core.gcmRepository.defineGCMStatusFromPurpose(consent)
        core.mStateDao.save(value)
        // isSaved is fixed at construction, so every State emits the same value whatever its
        // contents.
        collector.emit(isSaved)
    }
}
