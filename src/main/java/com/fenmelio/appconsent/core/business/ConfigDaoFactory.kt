/*
 * Returns whatever ConfigurationDao CoreInjector provides each time this object is invoked.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.dao.ConfigurationDao
import com.fenmelio.appconsent.core.di.CoreInjector

internal object ConfigDaoFactory : () -> ConfigurationDao {

    override fun invoke(): ConfigurationDao = CoreInjector.provideConfigDao()
}
