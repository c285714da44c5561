/*
 * Collects RemoteTheme values by passing each emitted theme to the success callback, one call per
 * emission.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.RemoteTheme
import kotlinx.coroutines.flow.FlowCollector

internal class RemoteThemeSuccessCollector(private val success: (RemoteTheme) -> Unit) :
    FlowCollector<RemoteTheme> {

    override suspend fun emit(value: RemoteTheme) {
        success(value)
    }
}
