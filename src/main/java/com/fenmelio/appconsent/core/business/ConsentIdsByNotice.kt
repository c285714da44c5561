/*
 * Emits every key of the given IAB-id-to-status map, in the map's iteration order, as a cold flow;
 * the notice argument has no effect on what is emitted.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.Notice

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class ConsentIdsByNotice(
    private val consents: Map<Int, ConsentStatus>
) : suspend (Notice) -> Flow<Int> {
    override suspend fun invoke(notice: Notice): Flow<Int> {
        return flow {
            consents.keys.forEach { iabId ->
                emit(iabId)
            }
        }
    }
}
