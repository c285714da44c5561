/*
 * For each HelloReply, ignores its content, sets the core's GDPR flag to true if it is still
 * false, and logs the end of the load.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.api.proto.HelloReply
import io.fenmelio.appconsent.logger.ACLogger
import kotlinx.coroutines.flow.FlowCollector

internal class LoadGdprCountrySuccessCollector(private val core: AbstractCore) :
    FlowCollector<HelloReply> {

    /**
     * compareAndSet changes only a false flag, so repeated replies leave an already-true flag
     * unchanged.
     */
    override suspend fun emit(value: HelloReply) {
        core._isGDPRState.compareAndSet(false, true)
        ACLogger.d(AbstractCore.tag, "<< loadGDPRCountry")
    }
}
