/*
 * Groups Sift calls for flights; the logout method ignores its context and preferences arguments
 * and talks only to the static Sift API.
 */
package com.app.rehlat.flights.utils

import android.content.Context
import com.app.rehlat.common.utils.PreferencesManager
import siftscience.android.Sift

class FlightsSiftScience {

    /** Tells Sift the user logged out: the user id is unset and the collected state is uploaded (no-op while Sift is not open). */
    fun logoutSiftScienceEvent(context: Context, preferencesManager: PreferencesManager) {
        Sift.unsetUserId()
        Sift.upload()
    }
}
