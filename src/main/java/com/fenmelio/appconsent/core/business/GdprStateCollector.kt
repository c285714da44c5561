/*
 * On each true value, asks the core to check UUID and GDPR readiness with onReady; false is
 * ignored.
 */
package com.fenmelio.appconsent.core.business

import kotlinx.coroutines.flow.FlowCollector

internal class GdprStateCollector(private val core: AbstractCore, private val onReady: () -> Unit) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) core.checkUUIDAndGDPRAreReady(onReady)
    }
}
