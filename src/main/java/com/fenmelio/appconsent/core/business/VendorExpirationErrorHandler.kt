/*
 * Receives an error from a String flow and does nothing with it.
 */
package com.fenmelio.appconsent.core.business

import kotlinx.coroutines.flow.FlowCollector

internal class VendorExpirationErrorHandler {

    suspend fun FlowCollector<String>.handle(e: Throwable) {
    }
}
