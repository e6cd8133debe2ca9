/*
 * Stand-in for Twitter Kit's TwitterAuthClient (the Kit is not served here): Twitter sign-in
 * cannot be had, so authorize and requestEmail answer failure.
 */
package com.twitter.sdk.android.core.identity

import android.app.Activity
import android.content.Intent
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession

class TwitterAuthClient {

    fun authorize(activity: Activity, callback: Callback<TwitterSession>) {
        // Fails at once, before authorize returns; the Kit answers only after its sign-in screen.
        callback.failure(TwitterException(TwitterException.NOT_AVAILABLE))
    }

    fun requestEmail(session: TwitterSession, callback: Callback<String>) {
        callback.failure(TwitterException(TwitterException.NOT_AVAILABLE))
    }

    /** The Kit finishes a sign-in here; this stand-in starts no sign-in screen, so no result is ever its own. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
