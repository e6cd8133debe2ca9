package com.app.rehlat.common.analytics

import android.app.Activity
import android.os.Bundle
import com.app.rehlat.common.utils.PreferencesManager
import com.google.firebase.analytics.FirebaseAnalytics

/** Login events sent to Firebase Analytics. */
class NewLoginFirebaseEventTracker(private val mActivity: Activity) {

    /** The login popup was opened from the given place (e.g. "Help"). */
    fun newLoginSourceEventCalling(preferencesManager: PreferencesManager, source: String) {
        val bundle = Bundle()
        bundle.putString("source", source)
        bundle.putString("domain", preferencesManager.userSelectedDomainName)
        FirebaseAnalytics.getInstance(mActivity).logEvent("login_source", bundle)
    }
}
