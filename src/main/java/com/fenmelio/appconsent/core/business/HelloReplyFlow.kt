/*
 * Typed view of an untyped upstream: collecting it collects upstream via HelloReplyMapCollector,
 * which casts, records and forwards each value.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.api.proto.HelloReply

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class HelloReplyFlow(private val upstream: Flow<Any?>, private val core: AbstractCore) :
    Flow<HelloReply> {
    override suspend fun collect(collector: FlowCollector<HelloReply>) {
        upstream.collect(HelloReplyMapCollector<Any?>(collector, core))
    }
}
