/*
 * Reads default consent flags for analytics storage, ad storage, ad user data and ad
 * personalization from the app's manifest meta-data, once, at construction. The init block fetches
 * the meta-data bundle and passes it to loadDefaults, which copies only the keys that are present
 * into consents. Each getter looks up one key, so a flag missing from the manifest reads as null.
 */
package io.fenmelio.appconsent.core.gcm.internal.datasource.manifest

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

public class ManifestConsentSource(context: Context) : ConsentDataSource {

    /**
     * This initializer sits above init, so it runs first and loadDefaults then replaces it. The
     * map stays empty when there is no meta-data or the lookup throws.
     */
    private var consents: Map<String, Boolean> = emptyMap()

    private fun findConsent(map: Map<String, Boolean>, key: String): Boolean? {
        return if (map.containsKey(key)) map[key] else null
    }

    private fun loadDefaults(bundle: Bundle) {
        val map = mutableMapOf<String, Boolean>()

        // Each key is checked before reading because Bundle.getBoolean returns false for a missing
        // key, which would turn "not set" into a denial.
        if (bundle.containsKey("google_analytics_default_allow_analytics_storage")) {
            map["google_analytics_default_allow_analytics_storage"] =
                bundle.getBoolean("google_analytics_default_allow_analytics_storage")
        }
        if (bundle.containsKey("google_analytics_default_allow_ad_storage")) {
            map["google_analytics_default_allow_ad_storage"] =
                bundle.getBoolean("google_analytics_default_allow_ad_storage")
        }
        if (bundle.containsKey("google_analytics_default_allow_ad_user_data")) {
            map["google_analytics_default_allow_ad_user_data"] =
                bundle.getBoolean("google_analytics_default_allow_ad_user_data")
        }
        if (bundle.containsKey("google_analytics_default_allow_ad_personalization_signals")) {
            map["google_analytics_default_allow_ad_personalization_signals"] =
                bundle.getBoolean("google_analytics_default_allow_ad_personalization_signals")
        }
        // Stores a read-only copy rather than the mutable map built above.
        consents = map.toMap()
    }

    override fun getAdUserData(): Boolean? {
        return findConsent(consents, "google_analytics_default_allow_ad_user_data")
    }

    override fun getAdStorage(): Boolean? {
        return findConsent(consents, "google_analytics_default_allow_ad_storage")
    }

    override fun getAdPersonalization(): Boolean? {
        return findConsent(consents, "google_analytics_default_allow_ad_personalization_signals")
    }

    override fun getAnalyticsStorage(): Boolean? {
        return findConsent(consents, "google_analytics_default_allow_analytics_storage")
    }

    init {
        with(context.applicationContext) {
            // Any Throwable, including PackageManager.NameNotFoundException, is caught and
            // dropped, so every getter returns null.
            try {
                val ai = packageManager.getApplicationInfo(
                    packageName,
                    PackageManager.GET_META_DATA
                )
                val bundle = ai.metaData
                if (bundle!= null) {
                    loadDefaults(bundle)
                }
            } catch (ignored: Throwable) {
            }
        }
    }
}
