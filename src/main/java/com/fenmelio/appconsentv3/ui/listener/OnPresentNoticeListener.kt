package com.fenmelio.appconsentv3.ui.listener

/**
 * How a notice that was shown ended.
 */
interface OnPresentNoticeListener {
    fun presentConsentGiven()

    fun presentConsentError(error: Throwable)
}
