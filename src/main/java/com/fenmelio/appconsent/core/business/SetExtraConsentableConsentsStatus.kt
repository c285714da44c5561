/*
 * For one extra id, sets the consent status of the matching cached consentable, then chains the
 * save step for each result.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.ConsentStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat

internal class SetExtraConsentableConsentsStatus(
    private val consents: Map<String, ConsentStatus>,
    private val core: AbstractCore,
) {
    fun invoke(extraId: String): Flow<Boolean> {
        // -1 when no cached consentable carries this extra id
        val id = core.consentablesInCache.find { it.extraId == extraId }?.id ?: -1
        // A key missing from the map gives UNDEFINED.
        return core.setConsentableStatus(id, consents[extraId] ?: ConsentStatus.UNDEFINED)
            .flatMapConcat {
                // flatMapConcat runs each save flow to its end before it takes the next status
                // result.
                SetExtraConsentableConsentsSaveFlow(extraId, consents, core).invoke(it)
            }
    }
}
