/*
 * Returns whatever XChangeProvider CoreInjector provides each time this object is invoked as a
 * function.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.di.CoreInjector
import com.fenmelio.appconsent.core.provider.XChangeProvider

internal object XChangeProviderFactory : () -> XChangeProvider {

    override fun invoke(): XChangeProvider = CoreInjector.provideXChangeProvider()
}
