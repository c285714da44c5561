package com.fenmelio.appconsent.core.dao

import android.content.SharedPreferences
import com.fenmelio.appconsent.core.model.reducer.State
import com.fenmelio.appconsent.core.provider.ConfigurationProvider
import com.fenmelio.appconsent.core.util.stateFromJson
import com.fenmelio.appconsent.core.util.toJson
import org.json.JSONObject

/**
 * The saved choices, kept in the preferences, and the temporary ones the notice is editing. The
 * temporary state starts as the saved choices on the current notice.
 */
class StateDao(
    private val prefs: SharedPreferences,
    private val configurationProvider: ConfigurationProvider,
) {
    private var temporary: State? = null

    val temporaryState: State
        get() = temporary?.takeIf { it.notice != null } ?: savedState().also { temporary = it }

    fun saveTemporaryState(state: State): Boolean {
        temporary = state
        return true
    }

    /**
     * Stores the state; it becomes the temporary state too.
     */
    fun save(state: State): Boolean {
        temporary = state
        return prefs.edit().putString(KEY_STATE, state.toJson().toString()).commit()
    }

    fun hasSavedState(): Boolean = prefs.contains(KEY_STATE)

    /**
     * The stored choices on the current notice; with none stored, the notice unanswered.
     */
    fun savedState(): State {
        val notice = configurationProvider.helloReply?.notice ?: return State()
        val json = prefs.getString(KEY_STATE, null) ?: return State(notice = notice)
        return stateFromJson(JSONObject(json), notice)
    }

    fun clear() {
        temporary = null
        prefs.edit().remove(KEY_STATE).commit()
    }

    private companion object {
        const val KEY_STATE = "state"
    }
}
