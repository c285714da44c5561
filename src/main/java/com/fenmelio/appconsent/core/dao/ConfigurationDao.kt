package com.fenmelio.appconsent.core.dao

import android.content.SharedPreferences

/**
 * The last hello reply from the server, as received, with the time it came.
 */
class ConfigurationDao(private val prefs: SharedPreferences) {

    fun saveHelloReply(json: String) {
        prefs.edit().putString(KEY_REPLY, json).putLong(KEY_TIME, System.currentTimeMillis()).commit()
    }

    fun getHelloReply(): String? = prefs.getString(KEY_REPLY, null)

    fun getHelloReplyTime(): Long = prefs.getLong(KEY_TIME, 0)

    private companion object {
        const val KEY_REPLY = "helloReply"
        const val KEY_TIME = "helloReplyTime"
    }
}
