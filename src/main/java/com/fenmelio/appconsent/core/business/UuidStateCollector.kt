/*
 * Each true emission has the core verify UUID and GDPR readiness, handing it onReady; false
 * emissions do nothing.
 */
package com.fenmelio.appconsent.core.business

import kotlinx.coroutines.flow.FlowCollector

internal class UuidStateCollector(private val core: AbstractCore, private val onReady: () -> Unit) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) core.checkUUIDAndGDPRAreReady(onReady)
    }
}
