/*
 * Returns whatever ConfigurationProvider CoreInjector provides each time this object is invoked as
 * a function.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.di.CoreInjector
import com.fenmelio.appconsent.core.provider.ConfigurationProvider

internal object ConfigurationProviderFactory : () -> ConfigurationProvider {

    override fun invoke(): ConfigurationProvider = CoreInjector.provideConfigurationProvider()
}
