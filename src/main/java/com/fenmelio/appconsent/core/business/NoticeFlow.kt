/*
 * Exposes an untyped upstream flow as a flow of Notice by collecting it through
 * NoticeMapCollector, which casts each value.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.Notice

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NoticeFlow(private val upstream: Flow<Any?>) : Flow<Notice> {
    override suspend fun collect(collector: FlowCollector<Notice>) {
        upstream.collect(NoticeMapCollector<Any?>(collector))
    }
}
