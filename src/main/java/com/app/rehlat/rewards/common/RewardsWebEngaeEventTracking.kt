/*
 * A singleton whose one method, callable statically from Java, reads the login state and domain
 * from preferences and tracks a WebEngage event with them as attributes.
 */
package com.app.rehlat.rewards.common

import com.app.rehlat.common.utils.PreferencesManager
import com.webengage.sdk.android.WebEngage

/** Club Karam (rewards) events sent to WebEngage. */
object RewardsWebEngaeEventTracking {

    /** The Club Karam icon was tapped. */
    @JvmStatic
    fun rewardIconHomeScreen(preferencesManager: PreferencesManager) {
        // Both values are read at call time, so the event carries the current login state and
        // domain.
        WebEngage.get().analytics().track(
            "Reward Icon Clicked", mapOf(
                "Logged In" to preferencesManager.userLoginStatus,
                "Domain" to preferencesManager.userSelectedDomainName
            )
        )
    }
}
