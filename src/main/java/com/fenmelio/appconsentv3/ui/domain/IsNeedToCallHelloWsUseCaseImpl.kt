/*
 * Exposes AppConsentCore's isNeedToCallHelloWs flag through a suspend invoke, although reading a
 * property never suspends.
 */
package com.fenmelio.appconsentv3.ui.domain

import com.fenmelio.appconsent.core.AppConsentCore

class IsNeedToCallHelloWsUseCaseImpl(private val appConsentCore: AppConsentCore) :
    IsNeedToCallHelloWsUseCase {

    override suspend fun invoke(): Boolean = appConsentCore.isNeedToCallHelloWs
}
