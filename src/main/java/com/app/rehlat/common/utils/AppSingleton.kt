package com.app.rehlat.common.utils

import android.content.Context

/** App-wide flags that the API calls set. */
class AppSingleton private constructor() {

    var restartAppOnApi = true
    var getProfileApi = false

    companion object {
        private var mInstance: AppSingleton? = null

        @JvmStatic
        fun getInstance(context: Context?): AppSingleton = mInstance ?: AppSingleton().also { mInstance = it }
    }
}
