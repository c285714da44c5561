/*
 * Turns the consent map's keys into a flow by handing the flow builder's collector to
 * SetExtraConsentableConsentsKeys.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.Notice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class SetExtraConsentableConsentsNotice(
    private val consents: Map<String, ConsentStatus>,
) {
    /**
     * The flow is cold, so keys are emitted again on each collection. An empty map completes with
     * no items.
     */
    fun invoke(notice: Notice): Flow<String?> = flow {
        SetExtraConsentableConsentsKeys(consents).collect(this)
    }
}
