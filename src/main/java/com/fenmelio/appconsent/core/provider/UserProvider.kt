/*
 * Stores and reads one user id string in the shared preferences; getUserId returns null until
 * setUserId has committed a value.
 */
package com.fenmelio.appconsent.core.provider

import android.content.SharedPreferences

/**
 * The user's id: the advertising id seen last.
 */
class UserProvider(private val prefs: SharedPreferences) {
    fun getUserId(): String? = prefs.getString(KEY_USER_ID, null)

    fun setUserId(userId: String) {
        prefs.edit().putString(KEY_USER_ID, userId).commit()
    }

    private companion object {
        const val KEY_USER_ID = "userId"
    }
}
