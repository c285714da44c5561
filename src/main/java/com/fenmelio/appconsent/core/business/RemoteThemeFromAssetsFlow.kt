/*
 * Presents a Configuration flow as a RemoteTheme flow. Every collect call collects the source
 * again and maps each configuration through RemoteThemeFromAssetsMapCollector.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RemoteThemeFromAssetsFlow(private val source: Flow<Configuration>) : Flow<RemoteTheme> {

    override suspend fun collect(collector: FlowCollector<RemoteTheme>) {
        source.collect(RemoteThemeFromAssetsMapCollector(collector))
    }
}
