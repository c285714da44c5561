/*
 * Error handler for notice flows that rethrows the failure unchanged, emitting nothing to the
 * collector.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.Notice

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun rethrowNoticeError(collector: FlowCollector<Notice>, error: Throwable) {
    throw error
}
