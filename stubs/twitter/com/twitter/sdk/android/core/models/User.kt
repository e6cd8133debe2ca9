/* Stand-in for Twitter Kit's account model (the Kit is not served here). */
package com.twitter.sdk.android.core.models

class User(val profileImageUrl: String)
