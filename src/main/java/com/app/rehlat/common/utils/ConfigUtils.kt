package com.app.rehlat.common.utils

import android.content.Context
import android.provider.Settings
import com.app.rehlat.R

object ConfigUtils {

    /** The backend API version that request URLs carry. */
    @JvmStatic
    fun getVersionNumber(context: Context?): String = context!!.getString(R.string.api_version)

    /** The device's token id that the backend's booking calls carry. */
    @JvmStatic
    fun getTokenId(context: Context?): String =
        Settings.Secure.getString(context!!.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
