/*
 * Reducers that turn a State into a new one, with every consentable and vendor allowed or refused
 * and the matching consent type set. Both go through setAll, which leaves a null notice as null,
 * so for a state without a notice only the type changes.
 */
package com.fenmelio.appconsent.core.model.reducer.action

import ac.Models.Consent.EnumConsentType
import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.reducer.State

/**
 * Sets every consentable and vendor to the status, except the consentable nonVendorId, which keeps
 * its own.
 */
private fun State.setAll(status: ConsentStatus, nonVendorId: Int?): State = copy(
    notice = notice?.let { notice ->
        notice.copy(
            consentables = notice.consentables.map { if (it.id == nonVendorId) it else it.copy(status = status) },
            vendors = notice.vendors.map { it.copy(status = status) },
        )
    }
)

class AllowAll(private val nonVendorId: Int? = null) {
    fun reduce(state: State): State = state.setAll(ConsentStatus.ALLOWED, nonVendorId).copy(type = EnumConsentType.ACCEPT_ALL)
}

/**
 * type lets a caller record another kind of refusal in place of REFUSE_ALL.
 */
class DenyAll(private val nonVendorId: Int? = null, private val type: EnumConsentType? = null) {
    fun reduce(state: State): State =
        state.setAll(ConsentStatus.DISALLOWED, nonVendorId).copy(type = type ?: EnumConsentType.REFUSE_ALL)
}
