/*
 * Replaces a failure with a default-constructed HelloReply emitted downstream; the error argument
 * is not read.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.api.proto.HelloReply

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun emitEmptyHelloReply(collector: FlowCollector<HelloReply>, error: Throwable) {
    collector.emit(HelloReply())
}
