/*
 * Emits exactly one DenyAll action to the receiving collector, built from two flags and, when
 * asked, from the core's temporary state.
 */
package com.fenmelio.appconsent.core.business

import ac.Models.Consent.EnumConsentType

import com.fenmelio.appconsent.core.model.reducer.action.DenyAll

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<DenyAll>.emitRefuseAll(
    continueWithoutAcceptingButtonDisplayed: Boolean,
    excludeGeolocPurposeForRefuseAllAction: Boolean,
    core: AbstractCore
) {
    val type =
        if (continueWithoutAcceptingButtonDisplayed) EnumConsentType.CONTINUE_WITHOUT_ACCEPTING else null
    val action = if (excludeGeolocPurposeForRefuseAllAction) {
        val temporaryState = core.mStateDao.temporaryState
        // Passes what tryToExtractPurposeGeolocFrom returns for the temporary state as the
        // action's first argument.
        DenyAll(core.tryToExtractPurposeGeolocFrom(temporaryState), type)
    } else DenyAll(type = type)

    emit(action)
}
