package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.api.proto.HelloReply

import io.fenmelio.appconsent.logger.ACLogger

import kotlinx.coroutines.flow.FlowCollector

/**
 * call ui callback (on checkup completed) with true if UI should be shown and false in the opposite case
 */
internal class CheckForUpdateCollector(
    private val lastCmpHash: String,
    private val core: AbstractCore,
    private val callback: (Boolean) -> Unit,
) : FlowCollector<HelloReply> {
    override suspend fun emit(helloReply: HelloReply) {
        ACLogger.d(AbstractCore.tag, "TRACE OLD hash: $lastCmpHash")

        // We want to determine if we need to prompt the user to consent again:
        // either the CMP hash changed or user consents are still needed.
        val needToDisplayCmp: Boolean = (lastCmpHash != helloReply.getCmpHash()
                || core.needUserConsents())

        // The flag is stored before the callback runs, so the callback can read the updated value.
        core.mConsentProvider.setNeedToUpdate(needToDisplayCmp)
        callback(needToDisplayCmp)
    }
}
