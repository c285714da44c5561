/*
 * Returns whatever UserProvider CoreInjector provides each time this object is invoked as a
 * function.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.di.CoreInjector
import com.fenmelio.appconsent.core.provider.UserProvider

internal object UserProviderFactory : () -> UserProvider {

    override fun invoke(): UserProvider = CoreInjector.provideUserProvider()
}
