package com.fenmelio.appconsentv3

import android.content.Intent
import com.fenmelio.appconsent.core.AppConsentCore
import com.fenmelio.appconsent.core.AppConsentError
import com.fenmelio.appconsent.core.listener.AppConsentNoticeListener
import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsentv3.ui.AppConsentNoticeActivity
import com.fenmelio.appconsentv3.ui.domain.IsGDPRCacheObsoleteUseCaseImpl
import com.fenmelio.appconsentv3.ui.domain.IsGDPRForceByClientUseCaseImpl
import com.fenmelio.appconsentv3.ui.domain.IsGDPRFromCacheUseCaseImpl
import com.fenmelio.appconsentv3.ui.domain.IsSubjectToGDPRUseCaseImpl
import com.fenmelio.appconsentv3.ui.listener.OnPresentNoticeListener

/**
 * The app's handle on the consent manager: shows the notice when consent is needed, and tells
 * what the user chose.
 */
class AppConsent internal constructor(private val core: AppConsentCore) {

    private var presentListener: OnPresentNoticeListener? = null
    private var presenting = false

    init {
        // While a notice is shown, its outcome goes to the present listener, once.
        core.mNoticeListeners.add(object : AppConsentNoticeListener {
            override fun onConsentGiven() {
                if (presenting) {
                    presenting = false
                    presentListener?.presentConsentGiven()
                }
            }

            override fun onError(error: AppConsentError) {
                if (presenting) {
                    presenting = false
                    presentListener?.presentConsentError(error)
                }
            }
        })
    }

    fun setOnPresentNoticeListener(listener: OnPresentNoticeListener) {
        presentListener = listener
    }

    /**
     * Opens the notice when the user is subject to the GDPR (or the app forces it, or the cached
     * answer is too old to tell) and consent is needed, or when forced; true when it opened.
     */
    fun tryToDisplayNotice(force: Boolean): Boolean {
        val subjectToGdpr = IsGDPRForceByClientUseCaseImpl(core).get() || IsSubjectToGDPRUseCaseImpl(core).get()
                || (IsGDPRFromCacheUseCaseImpl(core).get() && IsGDPRCacheObsoleteUseCaseImpl(core).get())
        if (!force && !(subjectToGdpr && core.needUserConsents())) {
            return false
        }
        presenting = true
        core.context.startActivity(Intent(core.context, AppConsentNoticeActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }

    fun checkForUpdate(onResult: (Boolean) -> Unit, onError: (Throwable) -> Unit) {
        core.checkForUpdate(onResult, onError)
    }

    fun clearConsent() {
        core.clearConsent()
    }

    fun userAcceptAll(): Boolean = core.userAcceptAll()

    fun consentGiven(): Boolean = core.consentGiven()

    fun setConsentableConsents(consents: Map<Int, ConsentStatus>, success: () -> Unit, error: (Throwable) -> Unit) {
        core.setConsentableConsents(consents, success, error)
    }

    fun setExtraConsentableConsents(consents: Map<String, ConsentStatus>, success: () -> Unit, error: (Throwable) -> Unit) {
        core.setExtraConsentableConsents(consents, success, error)
    }
}
