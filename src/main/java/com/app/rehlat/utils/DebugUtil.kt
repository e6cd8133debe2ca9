/*
 * Writes debug-level lines to the Android log, and can be called statically from Java.
 */
package com.app.rehlat.utils

import android.util.Log

object DebugUtil {
    @JvmStatic
    fun debugMessage(tag: String, message: String) {
        Log.d(tag, message)
    }
}
