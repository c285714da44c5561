/*
 * No-op error callback for extra consentables; the Throwable is dropped.
 */
package com.fenmelio.appconsent.core.business

internal object SetExtraConsentableConsentsOnError : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {}
}
