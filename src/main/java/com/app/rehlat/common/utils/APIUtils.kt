package com.app.rehlat.common.utils

import android.content.Context
import com.app.rehlat.R
import org.json.JSONObject

object APIUtils {

    private const val GENERIC_ERROR = "Something went wrong. Please try again."

    /** The backend's base URL: the stored setting, else the string resource. */
    @JvmStatic
    fun getBaseUrl(context: Context?): String =
        PreferencesManager.instance(context).backendBaseUrl.ifEmpty { context!!.getString(R.string.backend_base_url) }

    /** The help desk's base URL: the stored setting, else the string resource. */
    @JvmStatic
    fun getHelpDeskUrl(context: Context?): String =
        PreferencesManager.instance(context).helpDeskBaseUrl.ifEmpty { context!!.getString(R.string.helpdesk_base_url) }

    /** Base URL of the versioned API, ending in "/": base + "api/" + version + "/". */
    @JvmStatic
    fun getRetrofitUrlVersionAppend(context: Context?, version: String?): String =
        getBaseUrl(context) + "api/" + version + "/"

    /** The full URL of one endpoint of the versioned API. */
    @JvmStatic
    fun getUrlVersionAppend(context: Context?, endPoint: String, version: String?): String =
        getRetrofitUrlVersionAppend(context, version) + endPoint

    @JvmStatic
    fun getRetrotfitPopularDestinationUrlVersionAppend(context: Context?): String =
        getRetrofitUrlVersionAppend(context, ConfigUtils.getVersionNumber(context)) + "populardestinations/"

    /** The message of an error answer, or the generic server error. */
    @JvmStatic
    fun getErrorMessage(jsonObject: JSONObject?): String {
        val message = jsonObject?.optString("message").orEmpty()
        return if (message.isNotEmpty()) message else GENERIC_ERROR
    }
}
