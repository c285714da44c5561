/*
 * Passes an update-check failure to the given onError callback and emits nothing into the
 * receiving collector.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.api.proto.HelloReply

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HelloReply>.onCheckForUpdateError(
    e: Throwable,
    onError: (e: Throwable) -> Unit) {
    onError(e)
}
