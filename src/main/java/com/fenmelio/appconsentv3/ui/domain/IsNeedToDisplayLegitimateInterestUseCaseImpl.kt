/*
 * Returns AppConsentCore's isNeedToDisplayLegitimateInterest flag unchanged, reading it from the
 * core on every get call and keeping no state here.
 */
package com.fenmelio.appconsentv3.ui.domain

import com.fenmelio.appconsent.core.AppConsentCore

class IsNeedToDisplayLegitimateInterestUseCaseImpl(private val appConsentCore: AppConsentCore) :
    IsNeedToDisplayLegitimateInterestUseCase {

    override fun get(): Boolean = appConsentCore.isNeedToDisplayLegitimateInterest
}
