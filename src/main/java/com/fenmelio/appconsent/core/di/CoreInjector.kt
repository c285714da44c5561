/*
 * Holds one set of the core's DAOs, providers and repositories, built from a context and app key
 * by init and handed back by the provide functions. Everything shares one preferences file, and
 * the state DAO and the repository share one ConfigurationProvider, so both see the same hello
 * reply. init must run before any provide call, and calling it again replaces every part at once.
 */
package com.fenmelio.appconsent.core.di

import android.content.Context
import com.fenmelio.appconsent.core.dao.ConfigurationDao
import com.fenmelio.appconsent.core.dao.StateDao
import com.fenmelio.appconsent.core.provider.ConfigurationProvider
import com.fenmelio.appconsent.core.provider.ConsentProvider
import com.fenmelio.appconsent.core.provider.UserProvider
import com.fenmelio.appconsent.core.provider.XChangeProvider
import com.fenmelio.appconsent.core.repository.ConsentRepository
import io.fenmelio.appconsent.core.gcm.repository.GCMRepository
import io.fenmelio.appconsent.core.gcm.repository.GCMRepositoryContract

/**
 * Builds the core's parts once per initialisation and hands out the same ones.
 */
object CoreInjector {

    /**
     * Fields initialise top to bottom, so each part is built after the parts it takes.
     */
    private class Graph(context: Context, appKey: String) {
        val prefs = context.getSharedPreferences("appconsent", Context.MODE_PRIVATE)
        val configurationDao = ConfigurationDao(prefs)
        val configurationProvider = ConfigurationProvider()
        val stateDao = StateDao(prefs, configurationProvider)
        val consentProvider = ConsentProvider(prefs, stateDao)
        val userProvider = UserProvider(prefs)
        val xChangeProvider = XChangeProvider()
        val consentRepository = ConsentRepository(context, appKey, configurationDao, configurationProvider, userProvider)
        val gcmRepository = GCMRepository(context)
    }

    /**
     * Unset until init; a provide call before that throws UninitializedPropertyAccessException.
     */
    private lateinit var graph: Graph

    fun init(context: Context, appKey: String) {
        graph = Graph(context, appKey)
    }

    fun provideConfigDao(): ConfigurationDao = graph.configurationDao
    fun provideConfigurationProvider(): ConfigurationProvider = graph.configurationProvider
    fun provideConsentProvider(): ConsentProvider = graph.consentProvider
    fun provideConsentRepository(): ConsentRepository = graph.consentRepository
    fun provideStateDao(): StateDao = graph.stateDao
    fun provideUserProvider(): UserProvider = graph.userProvider
    fun provideXChangeProvider(): XChangeProvider = graph.xChangeProvider
    fun provideGCMRepository(): GCMRepositoryContract = graph.gcmRepository
}
