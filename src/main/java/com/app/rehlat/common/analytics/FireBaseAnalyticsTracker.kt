package com.app.rehlat.common.analytics

import android.app.Activity
import com.google.firebase.analytics.FirebaseAnalytics

/** Reports the screen the user is on to Firebase Analytics. */
class FireBaseAnalyticsTracker(private val mActivity: Activity) {

    fun trackCurrentScreen(screenName: String) {
        @Suppress("DEPRECATION")
        FirebaseAnalytics.getInstance(mActivity).setCurrentScreen(mActivity, screenName, null)
    }
}
