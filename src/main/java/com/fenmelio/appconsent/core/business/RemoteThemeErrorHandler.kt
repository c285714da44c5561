/*
 * Passes an error from a RemoteTheme flow to the callback given at construction and emits nothing
 * to the receiver collector.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.RemoteTheme
import kotlinx.coroutines.flow.FlowCollector

internal class RemoteThemeErrorHandler(private val error: (Throwable) -> Unit) {

    suspend fun FlowCollector<RemoteTheme>.handle(e: Throwable) {
        error(e)
    }
}
