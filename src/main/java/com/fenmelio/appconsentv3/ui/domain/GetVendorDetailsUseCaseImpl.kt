/*
 * Finds one vendor by id among AppConsentCore's vendors and pairs it with the data categories
 * resolved from its data declarations.
 */
package com.fenmelio.appconsentv3.ui.domain

import com.fenmelio.appconsent.core.AppConsentCore
import com.fenmelio.appconsentv3.ui.domain.model.VendorDetailsDomain

class GetVendorDetailsUseCaseImpl(private val appConsentCore: AppConsentCore) :
    GetVendorDetailsUseCase {

    override fun get(vendorId: Int): VendorDetailsDomain {
        // first throws NoSuchElementException when no vendor has this id; if several vendors share
        // the id, the earliest in the list is used.
        val vendor = appConsentCore.vendors.first { it.id == vendorId }
        return VendorDetailsDomain(
            dataCategories = appConsentCore.getDataCategoriesByDataDeclarations(vendor.dataDeclarations),
            vendor = vendor
        )
    }
}
