package com.fenmelio.appconsent.core.util

import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.Consentable
import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import com.fenmelio.appconsent.core.model.reducer.State

fun Configuration.toRemoteTheme(): RemoteTheme = RemoteTheme(texts, images)

fun State.getConsentables(): List<Consentable>? = notice?.consentables

/**
 * True when the notice has a geolocation purpose and the user answered it.
 */
fun State.geolocationSet(): Boolean =
    getConsentables()?.any { it.isGeolocation && it.status != ConsentStatus.UNDEFINED } ?: false
