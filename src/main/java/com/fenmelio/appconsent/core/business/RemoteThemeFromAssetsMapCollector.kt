/*
 * Adapts a RemoteTheme collector so it accepts Configuration values, converting each one with
 * toRemoteTheme before forwarding it. Any exception from the conversion or from downstream
 * propagates back into the source flow.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import com.fenmelio.appconsent.core.util.toRemoteTheme
import kotlinx.coroutines.flow.FlowCollector

class RemoteThemeFromAssetsMapCollector(private val collector: FlowCollector<RemoteTheme>) :
    FlowCollector<Configuration> {

    override suspend fun emit(value: Configuration) {
        collector.emit(value.toRemoteTheme())
    }
}
