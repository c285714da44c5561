/*
 * Logs any throwable from loading the user id at error level under the core's tag.
 */
package com.fenmelio.appconsent.core.business

import io.fenmelio.appconsent.logger.ACLogger

internal object LoadUserIdErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        ACLogger.e(AbstractCore.tag, ">><< loadUserID :: error", error)
    }
}
