/*
 * Exposes AppConsentCore's isGDPRCacheObsolete flag, reading the property again on every get call.
 */
package com.fenmelio.appconsentv3.ui.domain

import com.fenmelio.appconsent.core.AppConsentCore

class IsGDPRCacheObsoleteUseCaseImpl(private val appConsentCore: AppConsentCore) :
    IsGDPRCacheObsoleteUseCase {
    override fun get(): Boolean = appConsentCore.isGDPRCacheObsolete
}
