/*
 * Returns whatever ConsentRepository CoreInjector provides each time this object is invoked as a
 * no-argument function.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.di.CoreInjector
import com.fenmelio.appconsent.core.repository.ConsentRepository

internal object ConsentRepositoryFactory : () -> ConsentRepository {

    override fun invoke(): ConsentRepository = CoreInjector.provideConsentRepository()
}
