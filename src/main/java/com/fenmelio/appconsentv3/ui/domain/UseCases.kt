/*
 * Contracts for the notice's use cases. Five Boolean checks and the vendor lookup by id each
 * declare one get method. The load and hello checks take their shape from SimpleFlowUseCase and
 * SimpleUseCase; the load one gives a Flow of LoadDataWrapper.
 */
package com.fenmelio.appconsentv3.ui.domain

import com.fenmelio.appconsentv3.ui.domain.model.LoadDataWrapper
import com.fenmelio.appconsentv3.ui.domain.model.VendorDetailsDomain
import kotlinx.coroutines.flow.Flow

interface GetLoadUseCase : SimpleFlowUseCase<Flow<LoadDataWrapper>>

interface IsNeedToCallHelloWsUseCase : SimpleUseCase<Boolean>

interface GetVendorDetailsUseCase {
    fun get(vendorId: Int): VendorDetailsDomain
}

interface IsGDPRCacheObsoleteUseCase {
    fun get(): Boolean
}

interface IsGDPRForceByClientUseCase {
    fun get(): Boolean
}

interface IsGDPRFromCacheUseCase {
    fun get(): Boolean
}

interface IsNeedToDisplayLegitimateInterestUseCase {
    fun get(): Boolean
}

interface IsSubjectToGDPRUseCase {
    fun get(): Boolean
}
