/*
 * Casts each upstream value to HelloReply, stores it in the core's configuration provider, then
 * forwards it.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.api.proto.HelloReply

import kotlinx.coroutines.flow.FlowCollector

internal class HelloReplyMapCollector<T>(
    private val collector: FlowCollector<HelloReply>,
    private val core: AbstractCore
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val helloReply = value as HelloReply
        // Set before emitting, so downstream code sees the provider already updated.
        core.mConfigurationProvider.setHelloReply(helloReply)
        collector.emit(helloReply)
    }
}
