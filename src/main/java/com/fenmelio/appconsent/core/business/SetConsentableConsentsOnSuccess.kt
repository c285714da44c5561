/*
 * No-op success callback; invoking it has no effect at all.
 */
package com.fenmelio.appconsent.core.business

internal object SetConsentableConsentsOnSuccess : () -> Unit {
    override fun invoke() {}
}
