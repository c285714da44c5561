/*
 * Stand-in for the consent server, which can't be had here. It publishes the notice and its
 * configuration from the app's asset appconsent/notice.json (or from noticeJson when a caller
 * replaces it), with a hash of that content and whether the user's country is under the GDPR,
 * and it records the consents, tracking, external ids and floating purposes it is sent.
 */
package com.fenmelio.appconsent.server

import ac.AcError
import android.content.Context
import org.json.JSONObject
import java.security.MessageDigest

object ConsentServer {

    private val GDPR_COUNTRIES = setOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT",
        "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH",
    )

    /**
     * The published notice; null publishes the app's asset.
     */
    var noticeJson: String? = null

    val consents = mutableMapOf<String, String>()
    val tracking = mutableListOf<Pair<String, String>>()
    val externalIds = mutableMapOf<String, Map<String, String>>()
    val floatingPurposes = mutableMapOf<String, Map<String, Boolean>>()

    fun hello(context: Context, appKey: String, userId: String, country: String): String {
        require(appKey.isNotBlank()) { "unknown app key" }
        val content = noticeJson
            ?: context.assets.open("appconsent/notice.json").bufferedReader().use { it.readText() }
        val published = JSONObject(content)
        val hash = MessageDigest.getInstance("SHA-256").digest(content.toByteArray())
            .joinToString("") { "%02x".format(it) }
        return JSONObject()
            .put("gdpr", country.uppercase() in GDPR_COUNTRIES)
            .put("cmpHash", hash)
            .put("notice", published.getJSONObject("notice"))
            .put("configuration", published.getJSONObject("configuration"))
            .toString()
    }

    fun saveConsents(userId: String, state: String): AcError.ErrorResponse =
        answer(userId) { consents[userId] = state }

    fun track(userId: String, type: String) {
        tracking.add(userId to type)
    }

    fun saveExternalIds(userId: String, ids: Map<String, String>): AcError.ErrorResponse =
        answer(userId) { externalIds[userId] = ids }

    fun saveFloatingPurposes(userId: String, purposes: Map<String, Boolean>): AcError.ErrorResponse =
        answer(userId) { floatingPurposes[userId] = purposes }

    private fun answer(userId: String, record: () -> Unit): AcError.ErrorResponse {
        if (userId.isBlank()) {
            return AcError.ErrorResponse("unknown user")
        }
        record()
        return AcError.ErrorResponse.getDefaultInstance()
    }
}
