/* Stand-in for WebEngage's Analytics (see WebEngage.kt): events are kept in memory. */
package com.webengage.sdk.android

class Analytics {

    private val events = ArrayList<Pair<String, Map<String, Any?>>>()

    fun track(eventName: String, attributes: Map<String, Any?>) {
        events.add(eventName to attributes)
    }
}
