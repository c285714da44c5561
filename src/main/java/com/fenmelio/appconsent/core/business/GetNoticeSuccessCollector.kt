/*
 * Collects Notice values by handing each emitted notice to the success callback, one call per
 * emission, in arrival order.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.Notice
import kotlinx.coroutines.flow.FlowCollector

internal class GetNoticeSuccessCollector(private val success: (Notice) -> Unit) :
    FlowCollector<Notice> {

    override suspend fun emit(value: Notice) {
        success(value)
    }
}
