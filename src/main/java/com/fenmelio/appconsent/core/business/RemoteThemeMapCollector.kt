/*
 * Adapts a RemoteTheme collector to Configuration input, converting each value with toRemoteTheme
 * and forwarding it. A conversion or downstream exception propagates to the source flow.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import com.fenmelio.appconsent.core.util.toRemoteTheme
import kotlinx.coroutines.flow.FlowCollector

class RemoteThemeMapCollector(private val collector: FlowCollector<RemoteTheme>) :
    FlowCollector<Configuration> {

    override suspend fun emit(value: Configuration) {
        collector.emit(value.toRemoteTheme())
    }
}
