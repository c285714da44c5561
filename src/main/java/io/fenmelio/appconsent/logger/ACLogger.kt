/*
 * Forwards debug messages, and error messages with their throwable, unchanged to Android's Log
 * under the caller's tag.
 */
package io.fenmelio.appconsent.logger

import android.util.Log

object ACLogger {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun e(tag: String, message: String, throwable: Throwable) {
        Log.e(tag, message, throwable)
    }
}
