/*
 * On a HelloReply flow error, sets the core's GDPR flag to true if it is still false, then logs
 * the end of the load, just as the success collector does.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.api.proto.HelloReply
import io.fenmelio.appconsent.logger.ACLogger
import kotlinx.coroutines.flow.FlowCollector

internal class LoadGdprCountryErrorHandler(private val core: AbstractCore) {

    suspend fun FlowCollector<HelloReply>.handle(e: Throwable) {
        core._isGDPRState.compareAndSet(false, true)
        ACLogger.d(AbstractCore.tag, "<< loadGDPRCountry")
    }
}
