/*
 * Returns whatever StateDao CoreInjector provides each time this object is invoked.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.dao.StateDao
import com.fenmelio.appconsent.core.di.CoreInjector

internal object StateDaoFactory : () -> StateDao {

    override fun invoke(): StateDao = CoreInjector.provideStateDao()
}
