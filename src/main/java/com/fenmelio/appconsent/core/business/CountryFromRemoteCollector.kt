/*
 * Passes every HelloReply it receives straight to the wrapped collector, adding no filtering,
 * mapping or side effects.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.api.proto.HelloReply

import kotlinx.coroutines.flow.FlowCollector

internal class CountryFromRemoteCollector(private val collector: FlowCollector<HelloReply>) :
    FlowCollector<HelloReply> {
    override suspend fun emit(value: HelloReply) {
        collector.emit(value)
    }
}
