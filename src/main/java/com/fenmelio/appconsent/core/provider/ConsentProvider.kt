package com.fenmelio.appconsent.core.provider

import android.content.SharedPreferences
import com.fenmelio.appconsent.core.dao.StateDao

/**
 * The consent bookkeeping beside the choices: whether the notice must be shown again, and when
 * floating purposes were last saved without the server's answer.
 */
class ConsentProvider(private val prefs: SharedPreferences, private val stateDao: StateDao) {

    fun clearConsents() {
        stateDao.clear()
    }

    fun setNeedToUpdate(needToUpdate: Boolean) {
        prefs.edit().putBoolean(KEY_NEED_TO_UPDATE, needToUpdate).commit()
    }

    fun isNeedToUpdate(): Boolean = prefs.getBoolean(KEY_NEED_TO_UPDATE, false)

    fun setSaveFloatingTime(time: Long) {
        prefs.edit().putLong(KEY_FLOATING_TIME, time).commit()
    }

    fun removeSaveFloatingTime() {
        prefs.edit().remove(KEY_FLOATING_TIME).commit()
    }

    private companion object {
        const val KEY_NEED_TO_UPDATE = "needToUpdate"
        const val KEY_FLOATING_TIME = "saveFloatingTime"
    }
}
