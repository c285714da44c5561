/*
 * Runs the cached update check at call time, then wraps its single reply in a one-item flow.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.api.proto.HelloReply

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal suspend fun checkForUpdateFlow(core: AbstractCore): Flow<HelloReply> {
    return flowOf(core.mConsentRepository.checkForUpdateWithCache())
}
