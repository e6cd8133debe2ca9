/*
 * Stand-in for the WebEngage SDK (not served here): only the members the app calls. It keeps the
 * user attributes and tracked events in memory instead of sending them to WebEngage.
 */
package com.webengage.sdk.android

class WebEngage private constructor() {

    private val user = User()
    private val analytics = Analytics()

    fun user(): User = user

    fun analytics(): Analytics = analytics

    companion object {
        private val instance = WebEngage()

        @JvmStatic
        fun get(): WebEngage = instance
    }
}
