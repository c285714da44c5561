/*
 * Wraps the consent server calls, each sent with the stored user id, or an empty string when none
 * is stored. hello reads a stored reply while it is under a day old and fetches otherwise. Each
 * fetch stores the raw JSON with its time, so a hello within the next day reads that copy back.
 * fromCache on the configuration provider records which of the two paths produced the last reply.
 */
package com.fenmelio.appconsent.core.repository

import ac.AcError
import android.content.Context
import com.fenmelio.appconsent.core.dao.ConfigurationDao
import com.fenmelio.appconsent.core.model.api.proto.HelloReply
import com.fenmelio.appconsent.core.model.reducer.State
import com.fenmelio.appconsent.core.provider.ConfigurationProvider
import com.fenmelio.appconsent.core.provider.UserProvider
import com.fenmelio.appconsent.core.util.parseHelloReply
import com.fenmelio.appconsent.core.util.toJson
import com.fenmelio.appconsent.server.ConsentServer
import java.util.Locale

/**
 * The consent server, with the last hello reply cached for a day.
 */
class ConsentRepository(
    private val context: Context,
    private val appKey: String,
    private val configurationDao: ConfigurationDao,
    private val configurationProvider: ConfigurationProvider,
    private val userProvider: UserProvider,
) {
    /**
     * The age is now minus the save time, and with nothing saved the time reads 0, so the cache
     * counts as obsolete. Example: a reply saved 25 hours ago is 90,000,000 ms old, above
     * 86,400,000, so it is obsolete.
     */
    val isCacheObsolete: Boolean
        get() = System.currentTimeMillis() - configurationDao.getHelloReplyTime() > CACHE_DURATION

    /**
     * The cached reply while it is fresh, else the server's.
     */
    suspend fun hello(): HelloReply {
        val cached = configurationDao.getHelloReply()
        if (cached != null && !isCacheObsolete) {
            configurationProvider.fromCache = true
            return parseHelloReply(cached)
        }
        return checkForUpdateWithCache()
    }

    /**
     * Asks the server, and caches its reply.
     */
    suspend fun checkForUpdateWithCache(): HelloReply {
        val json = ConsentServer.hello(context, appKey, userProvider.getUserId().orEmpty(), Locale.getDefault().country)
        // Parsing comes before saving, so JSON that fails to parse throws and leaves the earlier
        // cached reply and its time in place.
        val reply = parseHelloReply(json)
        configurationDao.saveHelloReply(json)
        configurationProvider.fromCache = false
        return reply
    }

    suspend fun saveConsents(state: State): AcError.ErrorResponse =
        ConsentServer.saveConsents(userProvider.getUserId().orEmpty(), state.toJson().toString())

    suspend fun sendTracking(state: State) {
        ConsentServer.track(userProvider.getUserId().orEmpty(), state.type?.name.orEmpty())
    }

    suspend fun saveExternalIds(ids: Map<String, String>): AcError.ErrorResponse =
        ConsentServer.saveExternalIds(userProvider.getUserId().orEmpty(), ids)

    suspend fun saveFloatingPurposes(purposes: Map<String, Boolean>): AcError.ErrorResponse =
        ConsentServer.saveFloatingPurposes(userProvider.getUserId().orEmpty(), purposes)

    private companion object {
        const val CACHE_DURATION = 24 * 60 * 60 * 1000L
    }
}
