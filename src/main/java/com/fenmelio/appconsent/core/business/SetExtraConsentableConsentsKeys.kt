/*
 * Emits each key of the consent map into the given collector, one at a time, in the map's
 * iteration order.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.ConsentStatus
import kotlinx.coroutines.flow.FlowCollector

internal class SetExtraConsentableConsentsKeys(
    private val consents: Map<String, ConsentStatus>,
) {
    suspend fun collect(collector: FlowCollector<String?>) {
        for (key in consents.keys) {
            collector.emit(key)
        }
    }
}
