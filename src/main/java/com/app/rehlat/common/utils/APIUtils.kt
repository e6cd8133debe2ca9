package com.app.rehlat.common.utils

import android.content.Context
import com.app.rehlat.R
import com.app.rehlat.common.dto.CallUsBean
import org.json.JSONArray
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

    /** Adds one CallUsBean per entry of the stored call-us timings (CountryName, PhoneNumber, Timings). */
    @JvmStatic
    fun parseCallUsList(callUsBeans: ArrayList<CallUsBean>, jsonArray: JSONArray) {
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            val callUsBean = CallUsBean()
            callUsBean.countryName = jsonObject.optString("CountryName")
            callUsBean.phoneNumber = jsonObject.optString("PhoneNumber")
            callUsBean.timings = jsonObject.optString("Timings")
            callUsBeans.add(callUsBean)
        }
    }
}
