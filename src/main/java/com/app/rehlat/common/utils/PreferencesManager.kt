package com.app.rehlat.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.app.rehlat.eprofile.dto.WalletProfile

/**
 * The app's stored settings and the logged-in user, kept in SharedPreferences.
 */
class PreferencesManager private constructor(context: Context) {

    private val mPreferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    var profileUserName: String by StringPreference("profileUserName")
    var profileUserLastName: String by StringPreference("profileUserLastName")
    var profileUserMail: String by StringPreference("profileUserMail")
    var profilePhoneNumber: String by StringPreference("profilePhoneNumber")
    var profileUserId: String by StringPreference("profileUserId")
    var profileImageUrl: String by StringPreference("profileImageUrl")
    var logintype: String by StringPreference("logintype")
    var cabsUserPhonenumber: String by StringPreference("cabsUserPhonenumber")
    var recentUserPhone: String by StringPreference("recentUserPhone")
    var paymentNavigation: String by StringPreference("paymentNavigation")

    /** The call-us numbers and timings, as the text of a JSON array. */
    var callUsTimings: String by StringPreference("callUsTimings")
    var userSelectedDomainName: String by StringPreference("userSelectedDomainName", "COM")
    var displayCurrency: String by StringPreference("displayCurrency", "KWD")

    /** Base-URL setting: overrides the string resources backend_base_url and helpdesk_base_url. */
    var backendBaseUrl: String by StringPreference("backendBaseUrl")
    var helpDeskBaseUrl: String by StringPreference("helpDeskBaseUrl")

    var userLoginStatus: Boolean
        get() = mPreferences.getBoolean("userLoginStatus", false)
        set(value) = mPreferences.edit().putBoolean("userLoginStatus", value).apply()

    var loginPopupDisplayStatus: Boolean
        get() = mPreferences.getBoolean("loginPopupDisplayStatus", false)
        set(value) = mPreferences.edit().putBoolean("loginPopupDisplayStatus", value).apply()

    /** Logs the user out: drops the user's own values and keeps the app's settings. */
    fun clearUserPreferences() {
        val editor = mPreferences.edit()
        USER_KEYS.forEach { editor.remove(it) }
        editor.apply()
    }

    /** Stores the backend's profile answer as the user's name, last name, e-mail, mobile and id. */
    fun setUserProfileDetails(profile: WalletProfile?) {
        if (profile == null) return
        profileUserName = profile.firstName.orEmpty()
        profileUserLastName = profile.lastName.orEmpty()
        profileUserMail = profile.email.orEmpty()
        profilePhoneNumber = profile.mobile.orEmpty()
        profileUserId = profile.profileId?.toString().orEmpty()
    }

    private inner class StringPreference(val key: String, val default: String = "") {
        operator fun getValue(thisRef: Any?, property: Any?): String =
            mPreferences.getString(key, default) ?: default

        operator fun setValue(thisRef: Any?, property: Any?, value: String?) {
            mPreferences.edit().putString(key, value).apply()
        }
    }

    companion object {
        private const val PREFERENCES_NAME = "rehlat_preferences"
        private val USER_KEYS = listOf(
            "profileUserName", "profileUserLastName", "profileUserMail", "profilePhoneNumber",
            "profileUserId", "profileImageUrl", "logintype", "userLoginStatus", "recentUserPhone"
        )

        /** Android keeps one SharedPreferences per name, so every instance sees the same values. */
        @JvmStatic
        fun instance(context: Context?): PreferencesManager = PreferencesManager(context!!)
    }
}
