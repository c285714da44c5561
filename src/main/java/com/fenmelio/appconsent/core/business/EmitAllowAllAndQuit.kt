/*
 * Emits one AllowAll action and has the same branches as emitAllowAll.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.action.AllowAll

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<AllowAll>.emitAllowAllAndQuit(excludeGeoloc: Boolean, core: AbstractCore) {
    // When geolocation is excluded, the action's nonVendorId comes from the purpose extracted from
    // the DAO's temporary state.
    if (excludeGeoloc) {
        emit(
            AllowAll(
                nonVendorId = core.tryToExtractPurposeGeolocFrom(core.mStateDao.temporaryState)
            )
        )
    } else {
        // Without exclusion, AllowAll is built with its default arguments.
        emit(
            AllowAll()
        )
    }
}
