/*
 * Returns AppConsentCore's isGdprFromCache flag, reading the property anew each time get runs.
 */
package com.fenmelio.appconsentv3.ui.domain

import com.fenmelio.appconsent.core.AppConsentCore

class IsGDPRFromCacheUseCaseImpl(private val appConsentCore: AppConsentCore) :
    IsGDPRFromCacheUseCase {
    override fun get(): Boolean = appConsentCore.isGdprFromCache
}
