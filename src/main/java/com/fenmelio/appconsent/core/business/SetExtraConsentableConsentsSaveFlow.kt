package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.ConsentStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

internal class SetExtraConsentableConsentsSaveFlow(
    private val extraId: String,
    private val consents: Map<String, ConsentStatus>,
    private val core: AbstractCore,
) {
    /**
     * Only the last key of the map triggers a save, once every key is set, so a whole batch is
     * saved once. last() throws on an empty map.
     */
    fun invoke(value: Boolean): Flow<Boolean> = if (extraId == consents.keys.last()) {
        core.saveConsents(false)
    } else {
        emptyFlow()
    }
}
