/*
 * Converts between the server's JSON and the model: parseHelloReply and parseConfiguration read a
 * hello reply, toJson writes a State's choices, and stateFromJson reads them back onto a notice.
 * Required keys are read with the get calls, which throw JSONException when a key is missing or
 * has the wrong type; optional keys fall back to defaults. Statuses travel as enum names, keyed by
 * the consentable or vendor id as a string.
 */
package com.fenmelio.appconsent.core.util

import ac.Models.Consent.EnumConsentType
import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.Consentable
import com.fenmelio.appconsent.core.model.DataCategory
import com.fenmelio.appconsent.core.model.Notice
import com.fenmelio.appconsent.core.model.Stack
import com.fenmelio.appconsent.core.model.TranslatableText
import com.fenmelio.appconsent.core.model.Vendor
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import com.fenmelio.appconsent.core.model.api.proto.HelloReply
import com.fenmelio.appconsent.core.model.reducer.State
import org.json.JSONArray
import org.json.JSONObject

// The consent server speaks JSON: a hello reply is {gdpr, cmpHash, notice, configuration}.

private fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }

/**
 * A missing array reads as an empty list rather than throwing.
 */
private fun JSONArray?.ints(): List<Int> = if (this == null) emptyList() else (0 until length()).map { getInt(it) }

/**
 * A missing key gives no texts, but each entry that is present needs both language and value.
 */
private fun JSONObject.texts(key: String): List<TranslatableText> =
    optJSONArray(key)?.objects()?.map { TranslatableText(it.getString("language"), it.getString("value")) } ?: emptyList()

/**
 * has() is also true for a key that holds JSON null, and getInt then throws, so only an absent key
 * gives null.
 */
private fun JSONObject.optIntOrNull(key: String): Int? = if (has(key)) getInt(key) else null

private fun JSONObject.optStringOrNull(key: String): String? = if (has(key)) getString(key) else null

fun parseHelloReply(json: String): HelloReply {
    val reply = JSONObject(json)
    // notice and configuration are both required, and so are all four notice arrays below; an
    // empty list must still arrive as [].
    val notice = reply.getJSONObject("notice")
    return HelloReply(
        gdpr = reply.getBoolean("gdpr"),
        cmpHash = reply.getString("cmpHash"),
        notice = Notice(
            consentables = notice.getJSONArray("consentables").objects().map {
                // The status stays UNDEFINED here; statuses come only from a stored state, through
                // stateFromJson. geolocation is false when absent.
                Consentable(it.getInt("id"), it.optIntOrNull("iabId"), it.optStringOrNull("extraId"),
                    it.texts("name"), it.texts("description"), it.optBoolean("geolocation"))
            },
            stacks = notice.getJSONArray("stacks").objects().map {
                Stack(it.getInt("id"), it.texts("name"), it.getJSONArray("consentables").ints())
            },
            vendors = notice.getJSONArray("vendors").objects().map {
                Vendor(it.getInt("id"), it.getString("name"), it.getString("policyUrl"),
                    it.getJSONArray("consentables").ints(), it.getJSONArray("dataDeclarations").ints())
            },
            dataCategories = notice.getJSONArray("dataCategories").objects().map {
                DataCategory(it.getInt("id"), it.texts("name"))
            },
        ),
        configuration = parseConfiguration(reply.getJSONObject("configuration")),
    )
}

fun parseConfiguration(configuration: JSONObject): Configuration {
    // texts and images are required objects. Each key becomes one map entry: under texts it holds
    // a language array, under images a string.
    val texts = configuration.getJSONObject("texts")
    val images = configuration.getJSONObject("images")
    return Configuration(
        texts = texts.keys().asSequence().associateWith { texts.texts(it) },
        images = images.keys().asSequence().associateWith { images.getString(it) },
        displayLegint = configuration.optBoolean("displayLegint"),
        excludeGeoloc = configuration.optBoolean("excludeGeoloc"),
        continueWithoutAccepting = configuration.optBoolean("continueWithoutAccepting"),
    )
}

/**
 * The choices of a state, as stored and as sent to the server: statuses by consentable and by
 * vendor id, type, hash and date.
 */
fun State.toJson(): JSONObject = JSONObject()
    .put("consentables", JSONObject().apply { notice?.consentables?.forEach { put(it.id.toString(), it.status.name) } })
    .put("vendors", JSONObject().apply { notice?.vendors?.forEach { put(it.id.toString(), it.status.name) } })
    .put("type", type?.name ?: JSONObject.NULL)
    .put("cmpHash", cmpHash ?: JSONObject.NULL)
    .put("saveDate", saveDate)

/**
 * The stored choices applied to the notice; its purposes and vendors that were not answered stay
 * UNDEFINED.
 */
fun stateFromJson(json: JSONObject, notice: Notice): State {
    // Statuses are looked up by the current notice's ids, so stored ids missing from the notice
    // are dropped. Example: stored {"3":"ALLOWED","9":"DENIED"} on a notice with consentables 3
    // and 4 gives 3 ALLOWED and 4 UNDEFINED, and 9 is ignored.
    val consentables = json.getJSONObject("consentables")
    val vendors = json.getJSONObject("vendors")
    return State(
        notice = notice.copy(
            consentables = notice.consentables.map {
                // valueOf throws IllegalArgumentException for a stored name that is not a
                // ConsentStatus.
                it.copy(status = ConsentStatus.valueOf(consentables.optString(it.id.toString(), ConsentStatus.UNDEFINED.name)))
            },
            vendors = notice.vendors.map {
                it.copy(status = ConsentStatus.valueOf(vendors.optString(it.id.toString(), ConsentStatus.UNDEFINED.name)))
            },
        ),
        type = if (json.isNull("type")) null else EnumConsentType.valueOf(json.getString("type")),
        cmpHash = if (json.isNull("cmpHash")) null else json.getString("cmpHash"),
        saveDate = json.getLong("saveDate"),
    )
}
