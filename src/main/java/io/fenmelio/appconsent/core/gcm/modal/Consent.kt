package io.fenmelio.appconsent.core.gcm.modal

/**
 * Google consent mode: each flag granted (true), denied (false) or left to the default (null).
 */
data class Consent(
    val analyticsStorage: Boolean?,
    val adStorage: Boolean?,
    val adUserData: Boolean?,
    val adPersonalization: Boolean?,
)
