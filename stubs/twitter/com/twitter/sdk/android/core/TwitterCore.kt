/*
 * Stand-in for Twitter Kit's TwitterCore (the Kit is not served here): no one can sign in to
 * Twitter, so there is never an active session and account calls answer failure.
 */
package com.twitter.sdk.android.core

import com.twitter.sdk.android.core.models.User

class TwitterCore private constructor() {

    val sessionManager = SessionManager()
    val apiClient = TwitterApiClient()

    companion object {
        private val instance = TwitterCore()

        @JvmStatic
        fun getInstance(): TwitterCore = instance
    }
}

class SessionManager {

    /** The signed-in session; no sign-in happens here, so it stays null. */
    var activeSession: TwitterSession? = null
        private set

    fun clearActiveSession() {
        activeSession = null
    }
}

class TwitterApiClient {
    val accountService = AccountService()
}

class AccountService {

    /** The signed-in user's account; without a session the call answers failure. */
    fun verifyCredentials(includeEntities: Boolean?, skipStatus: Boolean?, includeEmail: Boolean?): TwitterCall<User> =
        TwitterCall()
}

class TwitterCall<T> {

    fun enqueue(callback: Callback<T>) {
        // Answers failure at once, on the caller's thread and without any request, unlike Twitter
        // Kit, whose call runs asynchronously.
        callback.failure(TwitterException(TwitterException.NOT_AVAILABLE))
    }
}
