package com.fenmelio.appconsent.core.business

import io.fenmelio.appconsent.logger.ACLogger

import kotlinx.coroutines.flow.FlowCollector

/**
 * Checks whether the Advertising ID changed since the last run.
 * If it did, the previously stored consents are cleared and the new ID is stored.
 */
internal class CheckAdIdMapCollector(
    private val collector: FlowCollector<Unit>,
    private val core: AbstractCore,
) :
    FlowCollector<String> {

    override suspend fun emit(adId: String) {
        // compare with the previously stored user id
        val previousUserId = core.mUserProvider.getUserId()
        ACLogger.d(AbstractCore.tag, "Previous Advertising ID used : $previousUserId")
        when {
            // A null or blank stored ID stores the new one without clearing consents.
            previousUserId.isNullOrBlank() -> {
                ACLogger.d(AbstractCore.tag, "New Advertising set")
                core.mUserProvider.setUserId(adId)
            }
            // Consents are cleared before the new ID is stored.
            previousUserId != adId -> {
                ACLogger.d(AbstractCore.tag, "We have detected a new Advertising ID, we resetting old consent!")
                core.mConsentProvider.clearConsents()
                core.mUserProvider.setUserId(adId)
            }
            else -> {
                ACLogger.d(AbstractCore.tag, "No change detected...")
            }
        }

        // end of method, notify
        collector.emit(Unit)
    }
}
