/*
 * defineGCMStatusFromPurpose receives the notice's four consent-mode flags and resolves each one
 * against defaults, then sends the result to Firebase Analytics in a single setConsent call.
 * defaults is read from the context unless another ConsentDataSource is passed in. Each flag is
 * resolved on its own, so one flag's default never affects another.
 */
package io.fenmelio.appconsent.core.gcm.repository

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import io.fenmelio.appconsent.core.gcm.internal.datasource.manifest.ConsentDataSource
import io.fenmelio.appconsent.core.gcm.internal.datasource.manifest.ManifestConsentSource
import io.fenmelio.appconsent.core.gcm.modal.Consent

/**
 * Hands the consent-mode flags to Firebase Analytics; a flag the notice does not decide takes the
 * manifest's default, and one with neither is not set.
 */
class GCMRepository(
    private val context: Context,
    private val defaults: ConsentDataSource = ManifestConsentSource(context),
) : GCMRepositoryContract {

    override fun defineGCMStatusFromPurpose(consent: Consent) {
        val flags = mapOf(
            FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to (consent.analyticsStorage ?: defaults.getAnalyticsStorage()),
            FirebaseAnalytics.ConsentType.AD_STORAGE to (consent.adStorage ?: defaults.getAdStorage()),
            FirebaseAnalytics.ConsentType.AD_USER_DATA to (consent.adUserData ?: defaults.getAdUserData()),
            FirebaseAnalytics.ConsentType.AD_PERSONALIZATION to (consent.adPersonalization ?: defaults.getAdPersonalization()),
        )
        // Example: adStorage false gives DENIED; analyticsStorage null with a default of true
        // gives GRANTED; adUserData null with no default is left out of the map.
        val statuses = flags.filterValues { it != null }.mapValues { (_, granted) ->
            if (granted == true) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED
        }
        FirebaseAnalytics.getInstance(context).setConsent(statuses)
    }
}
