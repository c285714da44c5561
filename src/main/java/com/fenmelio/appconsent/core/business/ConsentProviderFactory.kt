/*
 * Returns whatever ConsentProvider CoreInjector provides each time this object is invoked as a
 * function.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.di.CoreInjector
import com.fenmelio.appconsent.core.provider.ConsentProvider

internal object ConsentProviderFactory : () -> ConsentProvider {

    override fun invoke(): ConsentProvider = CoreInjector.provideConsentProvider()
}
