/* Stand-in for WebEngage's User (see WebEngage.kt): attributes are kept in memory. */
package com.webengage.sdk.android

class User {

    private val attributes = HashMap<String, Any?>()

    fun setAttribute(key: String, value: Any?) {
        attributes[key] = value
    }
}
