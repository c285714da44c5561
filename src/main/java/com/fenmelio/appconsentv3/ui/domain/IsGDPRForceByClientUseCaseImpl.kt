/*
 * Passes through AppConsentCore's isGdprForcedByClient flag, reading the property again on every
 * get call.
 */
package com.fenmelio.appconsentv3.ui.domain

import com.fenmelio.appconsent.core.AppConsentCore

class IsGDPRForceByClientUseCaseImpl(private val appConsentCore: AppConsentCore) :
    IsGDPRForceByClientUseCase {

    override fun get() = appConsentCore.isGdprForcedByClient
}
