/* Stand-in for Twitter Kit's result, session and error types (the Kit is not served here). */
package com.twitter.sdk.android.core

class Result<T>(val data: T)

/**
 * Holds no auth token, unlike Kit's.
 */
class TwitterSession(val userId: Long, val userName: String)

class TwitterException(message: String) : RuntimeException(message) {
    companion object {
        const val NOT_AVAILABLE = "Twitter sign-in is not available here"
    }
}
