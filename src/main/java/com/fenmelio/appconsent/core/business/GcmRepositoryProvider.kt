/*
 * Supplies the GCM repository as a no-argument function, fetching it from CoreInjector on each
 * invocation.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.di.CoreInjector

import io.fenmelio.appconsent.core.gcm.repository.GCMRepositoryContract

internal object GcmRepositoryProvider : () -> GCMRepositoryContract {
    override fun invoke() = CoreInjector.provideGCMRepository()
}
