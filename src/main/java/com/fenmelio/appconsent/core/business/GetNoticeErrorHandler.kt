/*
 * Passes an error from a Notice flow to the callback given at construction and emits nothing to
 * the receiver collector.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.Notice
import kotlinx.coroutines.flow.FlowCollector

internal class GetNoticeErrorHandler(private val error: (Throwable) -> Unit) {

    suspend fun FlowCollector<Notice>.handle(e: Throwable) {
        error(e)
    }
}
