/*
 * Extends AbstractCore with the reads a notice screen needs, all served by the base class's
 * repository, state DAO and configuration provider. getHelloReply fetches a fresh hello reply
 * through HelloReplyFlow. getRemoteThemeFromHelloReply then turns that reply's configuration into
 * a theme without another request. The other properties read the cached hello reply or the
 * temporary state at each access, so their values change as the base class's flows update them.
 */
package com.fenmelio.appconsent.core

import android.content.Context
import com.fenmelio.appconsent.core.business.AbstractCore
import com.fenmelio.appconsent.core.business.HelloReplyFlow
import com.fenmelio.appconsent.core.business.RemoteThemeFlow
import com.fenmelio.appconsent.core.business.notifyHelloReplyLoadingError
import com.fenmelio.appconsent.core.model.DataCategory
import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.Vendor
import com.fenmelio.appconsent.core.model.api.proto.HelloReply
import com.fenmelio.appconsentv3.ui.domain.IsNeedToCallHelloWsUseCaseImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

/**
 * The core as the notice screen sees it: the hello reply with its theme, the vendors, and what
 * decides whether the notice shows.
 */
class AppConsentCore(context: Context, forceApplyGDPR: Boolean) : AbstractCore(context, forceApplyGDPR) {

    /**
     * The hello request runs again each time the flow is collected, and its reply passes through
     * HelloReplyFlow with this core.
     */
    fun getHelloReply(): Flow<HelloReply> =
        HelloReplyFlow(flow { emit(mConsentRepository.hello()) }, this)
            .catch {
                // The listeners hear of the failure along with the purposes in cache, and the
                // rethrow still ends the flow with the error for its collector.
                notifyHelloReplyLoadingError(this@AppConsentCore, consentablesInCache, it)
                throw it
            }

    /**
     * Uses the configuration already in the reply, so no request is made; first throws
     * NoSuchElementException if RemoteThemeFlow emits nothing.
     */
    suspend fun getRemoteThemeFromHelloReply(helloReply: HelloReply): RemoteTheme =
        RemoteThemeFlow(flowOf(helloReply.configuration)).first()

    /**
     * Read from the temporary state at each access, and empty when no notice is loaded.
     */
    val vendors: List<Vendor>
        get() = mStateDao.temporaryState.notice?.vendors.orEmpty()

    /**
     * Keeps the categories whose id is listed: ids 1 and 4 against categories 1, 2 and 3 give only
     * category 1. The result is empty when no hello reply is loaded.
     */
    fun getDataCategoriesByDataDeclarations(dataDeclarations: List<Int>): List<DataCategory> =
        mConfigurationProvider.helloReply?.notice?.dataCategories.orEmpty().filter { it.id in dataDeclarations }

    val isGDPRCacheObsolete: Boolean
        get() = mConsentRepository.isCacheObsolete

    val isGdprForcedByClient: Boolean
        get() = forceApplyGDPR

    val isGdprFromCache: Boolean
        get() = mConfigurationProvider.fromCache

    /**
     * A reply served from cache still needs the call when the cache is obsolete: from cache and
     * fresh gives false, and any other pair gives true.
     */
    val isNeedToCallHelloWs: Boolean
        get() = !isGdprFromCache || isGDPRCacheObsolete

    /**
     * Comparing with true turns a missing reply or configuration into false, as does the gdpr
     * check below.
     */
    val isNeedToDisplayLegitimateInterest: Boolean
        get() = mConfigurationProvider.helloReply?.configuration?.displayLegint == true

    val isSubjectToGDPR: Boolean
        get() = mConfigurationProvider.helloReply?.gdpr == true

    /**
     * The theme source is decided by a use case that reads this core.
     */
    override suspend fun themeFromServer(): Boolean = IsNeedToCallHelloWsUseCaseImpl(this).invoke()
}
