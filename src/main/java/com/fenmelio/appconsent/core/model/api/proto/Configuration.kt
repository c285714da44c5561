package com.fenmelio.appconsent.core.model.api.proto

import com.fenmelio.appconsent.core.model.TranslatableText

/**
 * How the notice is shown: its texts and images, and its options.
 */
data class Configuration(
    val texts: Map<String, List<TranslatableText>> = emptyMap(),
    val images: Map<String, String> = emptyMap(),
    val displayLegint: Boolean = false,
    val excludeGeoloc: Boolean = false,
    val continueWithoutAccepting: Boolean = false,
)
