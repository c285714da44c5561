/*
 * Casts each upstream value to Notice and forwards it; a value of another type makes the cast
 * throw.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.Notice

import kotlinx.coroutines.flow.FlowCollector

internal class NoticeMapCollector<T>(private val collector: FlowCollector<Notice>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val notice = value as Notice
        collector.emit(notice)
    }
}
