package io.fenmelio.appconsent.core.gcm.internal.datasource.manifest

/**
 * Default consent-mode flags; null when none is declared.
 */
interface ConsentDataSource {
    fun getAdUserData(): Boolean?
    fun getAdStorage(): Boolean?
    fun getAdPersonalization(): Boolean?
    fun getAnalyticsStorage(): Boolean?
}
