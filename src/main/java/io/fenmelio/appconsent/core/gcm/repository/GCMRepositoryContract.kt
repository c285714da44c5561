/*
 * Contract with a single method, defineGCMStatusFromPurpose, which takes a Consent and returns
 * nothing.
 */
package io.fenmelio.appconsent.core.gcm.repository

import io.fenmelio.appconsent.core.gcm.modal.Consent

interface GCMRepositoryContract {
    fun defineGCMStatusFromPurpose(consent: Consent)
}
