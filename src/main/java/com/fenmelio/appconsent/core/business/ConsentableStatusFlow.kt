package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.ConsentStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapConcat

/**
 * Updates the status of the consentable with the given IAB id and saves the consents
 * when that id is the last key of the map, so the whole batch is saved once.
 */
internal class ConsentableStatusFlow(
    private val core: AbstractCore,
    private val consents: Map<Int, ConsentStatus>
) : suspend (Int) -> Flow<Boolean?> {
    override suspend fun invoke(consentableIabId: Int): Flow<Boolean?> {
        // Falls back to id -1 when no cached consentable has this IAB id.
        val consentableId = core.consentablesInCache
            .find { consentable -> consentable.iabId == consentableIabId }
            ?.id ?: -1
        val status = consents[consentableIabId] ?: ConsentStatus.UNDEFINED
        return core.setConsentableStatus(consentableId, status)
            .flatMapConcat {
                // last() throws NoSuchElementException on an empty map; the other keys yield an
                // empty flow.
                if (consentableIabId == consents.keys.last()) {
                    core.saveConsents(false)
                } else emptyFlow()
            }
    }
}
