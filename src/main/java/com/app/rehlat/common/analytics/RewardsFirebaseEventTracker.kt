package com.app.rehlat.common.analytics

import android.app.Activity
import android.os.Bundle
import com.app.rehlat.common.utils.PreferencesManager
import com.google.firebase.analytics.FirebaseAnalytics

/** Club Karam (rewards) events sent to Firebase Analytics. */
class RewardsFirebaseEventTracker(private val mActivity: Activity) {

    /** The Club Karam icon was tapped. */
    fun rewardIconHomeScreen(preferencesManager: PreferencesManager) {
        val bundle = Bundle()
        bundle.putBoolean("logged_in", preferencesManager.userLoginStatus)
        bundle.putString("domain", preferencesManager.userSelectedDomainName)
        FirebaseAnalytics.getInstance(mActivity).logEvent("reward_icon_click", bundle)
    }
}
