package com.fenmelio.appconsent.core.model.reducer

import ac.Models.Consent.EnumConsentType
import com.fenmelio.appconsent.core.model.Notice

/**
 * The user's choices: the notice with a status on each consentable and vendor, how they were
 * given, the hash of the notice they answer, and when they were saved (0: never).
 */
data class State(
    val notice: Notice? = null,
    val type: EnumConsentType? = null,
    val cmpHash: String? = null,
    val saveDate: Long = 0,
)
