/*
 * Robolectric tests of SupportScreenActivity while no one is logged in, each run against a
 * StubBackend started in setUp and stopped in tearDown. Google and Facebook answers are fed in as
 * activity results. What the sign-in services would supply is passed straight to the screen's
 * CommonLoginFlow, which is read by reflection. A login counts as done when PreferencesManager
 * holds the status, type, e-mail and name, and the screen has finished and started itself again.
 * Login popups are picked out of every dialog shown during the test by their title view.
 */
package com.app.rehlat.loginflow

import android.accounts.Account
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.app.rehlat.R
import com.app.rehlat.common.loginflow.CommonLoginFlow
import com.app.rehlat.common.utils.PreferencesManager
import com.app.rehlat.freshdesk.ui.SupportScreenActivity
import com.app.rehlat.idleUntil
import com.app.rehlat.startBackend
import com.app.rehlat.stubs.StubBackend
import com.facebook.internal.CallbackManagerImpl
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Support screen logged out: its login popup and the Facebook, Google and Twitter logins. */
@RunWith(RobolectricTestRunner::class)
class SupportLoginTest {

    /**
     * Set per test in setUp; tearDown stops this same instance, and the Twitter test reads the
     * accounts from it.
     */
    private lateinit var backend: StubBackend
    /**
     * Getters, so each use asks Robolectric for the current application rather than holding one.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferencesManager.instance(app)

    @Before
    fun setUp() {
        backend = startBackend()
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * setup() takes the activity through create, start and resume, so a popup it opens on its own
     * is already shown on return.
     */
    private fun open() = Robolectric.buildActivity(SupportScreenActivity::class.java).setup().get()

    /** The screen's own login flow (the sign-in services can't answer here, so it is driven directly). */
    private fun flow(screen: SupportScreenActivity) = SupportScreenActivity::class.java
        .getDeclaredField("commonLoginFlow").apply { isAccessible = true }.get(screen) as CommonLoginFlow

    /**
     * ShadowDialog keeps every dialog shown in this test, even after it is dismissed, so a closed
     * popup still counts here.
     */
    private fun popups() = ShadowDialog.getShownDialogs().filter { it.findViewById<View>(R.id.loginPopupTitle) != null }

    /**
     * Waits for the login status first, then checks the stored fields and that the screen finished
     * and started a fresh SupportScreenActivity.
     */
    private fun assertLoggedInAndRestarted(screen: SupportScreenActivity, type: String, email: String, name: String) {
        assertTrue(idleUntil { prefs.userLoginStatus })
        assertEquals(listOf(type, email, name), listOf(prefs.logintype, prefs.profileUserMail, prefs.profileUserName))
        assertTrue(screen.isFinishing)
        assertEquals(SupportScreenActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }

    @Test
    fun popupOpensByItselfOnlyTheFirstTime() {
        open()
        val popup = popups().single()
        assertTrue(popup.isShowing)
        assertEquals(app.getString(R.string.login_popup_help_title), popup.findViewById<TextView>(R.id.loginPopupTitle).text)
        // The latest rule of the selected domain (COM) is shown once the backend answers.
        val rule = popup.findViewById<TextView>(R.id.loginPopupRuleText)
        assertTrue(idleUntil { rule.text == "Earn 100 Karam points on your first booking." })
        popup.findViewById<View>(R.id.loginPopupCloseBtn).performClick()
        assertFalse(popup.isShowing)

        // The count stays at 1 because the first, closed popup is counted and the second screen
        // opens none by itself; only the sign-in button opens another.
        val second = open()
        assertEquals(1, popups().size)
        second.findViewById<View>(R.id.supportsignin).performClick()
        assertTrue(popups().size == 2 && popups().last().isShowing)
    }

    @Test
    fun googleLoginStoresGoogleTypeAndRestarts() {
        val screen = open()
        screen.findViewById<View>(R.id.sign_in_button).performClick()
        val signIn = shadowOf(screen).nextStartedActivityForResult
        val account = GoogleSignInAccount.fromAccount(Account("sara.ahmed@company.example", "com.google"))
        // Returns the sign-in activity's result to the screen as if Google had answered with this
        // account.
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        assertLoggedInAndRestarted(screen, "google_login", "sara.ahmed@company.example", "Sara")
        // Neither value is in the Google account, so both come from the backend's answer, as does
        // the name "Sara".
        assertEquals(listOf("101", "96550001111"), listOf(prefs.profileUserId, prefs.profilePhoneNumber))
    }

    @Test
    fun twitterLoginOpensANewAccount() {
        val screen = open()
        // Skips Twitter itself, which cannot sign anyone in here, and starts the flow's backend
        // login with an e-mail, an id and a name.
        flow(screen).twitterExternalLoginRequest("new.user@company.example", 42L, "newuser")
        assertLoggedInAndRestarted(screen, "twitter_login", "new.user@company.example", "newuser")
        // The backend's state is read directly to see that the login left an account for this
        // e-mail.
        assertTrue(backend.data.getAsJsonArray("accounts").any { it.asJsonObject["Email"].asString == "new.user@company.example" })
    }

    @Test
    fun facebookLoginStoresFacebookTypeAndRestarts() {
        val screen = open()
        // Facebook's answer to the login reaches the screen's callback manager once.
        val code = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()
        // Counts calls to a callback registered under Facebook's login request code on the
        // screen's own callback manager.
        var answers = 0
        (SupportScreenActivity::class.java.getDeclaredField("callbackManager").apply { isAccessible = true }
            .get(screen) as CallbackManagerImpl).registerCallback(code, object : CallbackManagerImpl.Callback {
            override fun onActivityResult(resultCode: Int, data: Intent?): Boolean { answers++; return true }
        })
        screen.startActivityForResult(Intent("com.facebook.login"), code)
        // A cancelled result is enough, since only its delivery is counted; a count of 2 would
        // mean the screen passes results on twice.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, Intent())
        assertEquals(1, answers)
        // The Graph API's answer about the signed-in user (graph.facebook.com can't be reached here).
        val me = JSONObject().put("id", "7").put("email", "omar.khalid@company.example").put("first_name", "O")
        flow(screen).facebookUserDetails(me, null)
        // first_name was "O", yet "Omar" is expected, so the stored name comes from the backend's
        // account, not from Facebook.
        assertLoggedInAndRestarted(screen, "facebook_login", "omar.khalid@company.example", "Omar")
    }

    @Test
    fun refusedOrFailedLoginLeavesUserLoggedOut() {
        val screen = open()
        // The backend refuses an empty e-mail, and the screen shows the backend's message in a
        // dialog, which idleUntil waits for.
        flow(screen).twitterExternalLoginRequest("", 42L, "nobody")
        assertTrue(idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialogMessageText) != null })
        assertEquals("An e-mail address is needed to sign in.",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialogMessageText).text)
        // A failed Google result only logs.
        screen.findViewById<View>(R.id.sign_in_button).performClick()
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, Intent())
        // The user is neither logged in nor is the screen restarted.
        assertFalse(prefs.userLoginStatus || screen.isFinishing)
    }

    @Test
    fun offlineOverlayCoversFacebookButton() {
        assertEquals(View.GONE, open().findViewById<View>(R.id.overlayFaceBookRlyt).visibility)
        // With no active network the next screen starts offline; the first screen above was opened
        // while online.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val screen = open()
        val overlay = screen.findViewById<View>(R.id.overlayFaceBookRlyt)
        assertTrue(overlay.visibility == View.VISIBLE && overlay.isClickable)
        // performClick is true only when the overlay has a click listener, so the overlay takes
        // the tap itself.
        assertTrue(overlay.performClick())
        // The tap on the overlay opened nothing.
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
