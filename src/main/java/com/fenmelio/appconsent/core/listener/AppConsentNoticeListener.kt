/*
 * Two callbacks for a notice: consent given, or an AppConsentError.
 */
package com.fenmelio.appconsent.core.listener

import com.fenmelio.appconsent.core.AppConsentError

interface AppConsentNoticeListener {
    fun onConsentGiven()

    fun onError(error: AppConsentError)
}
