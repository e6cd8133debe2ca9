/*
 * Provides helpers shared by the Robolectric tests, in the order tests call them. startBackend
 * launches StubBackend and writes its two URLs into PreferencesManager. logIn copies one account
 * from the backend's data into the same preferences. idleUntil pumps the main looper while polling
 * a condition. The backend must be started, and the user logged in, before an activity is built.
 */
package com.app.rehlat

import android.os.Looper
import com.app.rehlat.common.utils.PreferencesManager
import com.app.rehlat.stubs.StubBackend
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the stand-in backend and points the app's base-URL setting at it. */
fun startBackend(): StubBackend {
    val backend = StubBackend().start()
    val preferences = PreferencesManager.instance(RuntimeEnvironment.getApplication())
    preferences.backendBaseUrl = backend.baseUrl
    preferences.helpDeskBaseUrl = backend.helpDeskUrl
    return backend
}

/** Stores the stand-in's account of this e-mail as the logged-in user. */
fun logIn(backend: StubBackend, email: String, loginType: String = "email_login") {
    // first throws NoSuchElementException when no account has this e-mail. The matching account
    // must carry the four fields read below as strings.
    val account = backend.data.getAsJsonArray("accounts").map { it.asJsonObject }.first { it["Email"].asString == email }
    val preferences = PreferencesManager.instance(RuntimeEnvironment.getApplication())
    preferences.userLoginStatus = true
    preferences.logintype = loginType
    preferences.profileUserMail = email
    preferences.profileUserName = account["FirstName"].asString
    preferences.profileUserLastName = account["LastName"].asString
    preferences.profilePhoneNumber = account["Mobile"].asString
    preferences.profileUserId = account["ProfileId"].asString
}

/** Runs the main looper until the condition holds (answers from the backend arrive meanwhile). */
fun idleUntil(timeoutMillis: Long = 10000, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMillis
    // Polls about every 20 ms of wall time. Answers posted to the main thread run only when idle()
    // drains the looper, so without that call the condition could never change.
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        Thread.sleep(20)
    }
    // One last check after the deadline catches a condition met during the final sleep. With the
    // default 10000 ms, false comes back only after roughly ten seconds.
    return condition()
}
