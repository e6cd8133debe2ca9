/*
 * Drives UserAccountSettingsActivity under Robolectric, with a fresh StubBackend per test and the
 * SARA account logged in before each screen opens. Results are read from three places: the
 * backend's shared JSON data (accounts, and an outbox of sent mails), PreferencesManager, and
 * Robolectric's shadows for dialogs, toasts and started activities. Reads of backend.data hold
 * that object's monitor and copy what they need into a new list.
 */
package com.app.rehlat.eprofile

import android.app.Dialog
import android.os.Looper.getMainLooper
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.webkit.CookieManager
import android.widget.CheckBox
import com.app.rehlat.R
import com.app.rehlat.common.utils.PreferencesManager
import com.app.rehlat.eprofile.ui.ProfileActivity
import com.app.rehlat.eprofile.ui.UserAccountSettingsActivity
import com.app.rehlat.idleUntil
import com.app.rehlat.logIn
import com.app.rehlat.startBackend
import com.app.rehlat.stubs.StubBackend
import kotlinx.android.synthetic.main.activity_account_settings.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

private const val SARA = "sara.ahmed@company.example"

@RunWith(RobolectricTestRunner::class)
class UserAccountSettingsTest {

    private lateinit var backend: StubBackend
    /**
     * A getter, so every read asks PreferencesManager.instance again instead of keeping one
     * reference.
     */
    private val prefs get() = PreferencesManager.instance(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() { backend = startBackend() }

    @After
    fun tearDown() = backend.stop()

    /**
     * Logs in before the activity is built, because the screen shows the stored user when it is
     * created. type selects the login kind that logout() branches on.
     */
    private fun open(type: String = "email_login"): UserAccountSettingsActivity {
        logIn(backend, SARA, type)
        return Robolectric.buildActivity(UserAccountSettingsActivity::class.java).setup().get()
    }

    private fun outbox() = synchronized(backend.data) { backend.data.getAsJsonArray("outbox").map { it.asJsonObject } }
    private fun saraExists() = synchronized(backend.data) { backend.data.getAsJsonArray("accounts").any { it.asJsonObject["Email"].asString == SARA } }
    private fun Dialog.shown(id: Int) = findViewById<View>(id).visibility
    private fun UserAccountSettingsActivity.panels() = listOf(rl_deleteAccount, rlTopAcc, view1, rlTopDel, rlFeedBack, view2).map { it.visibility }
    private fun UserAccountSettingsActivity.boxes() = listOf(cb_review1, cb_review2, cb_review3, cb_review4, cb_review5, cb_review6)

    /**
     * Opens the confirm dialog with tvNext and taps its delete button. The dialog is returned so
     * that its panels can be checked while the request runs.
     */
    private fun confirmDelete(a: UserAccountSettingsActivity): Dialog {
        a.tvNext.performClick()
        return ShadowDialog.getLatestDialog().also { it.findViewById<View>(R.id.tvDeleteAccount).performClick() }
    }

    @Test
    fun showsUserAndSwapsPanels() {
        val a = open()
        assertEquals(listOf("Sara Ahmed", SARA, "96550001111"), listOf(a.tvName, a.tvEmail, a.tvMobile).map { it.text.toString() })
        a.rl_deleteAccount.performClick()
        // The delete row hides the three account views and shows the delete and feedback views,
        // and ivDeleteAcc swaps them back.
        assertEquals(listOf(GONE, GONE, GONE, VISIBLE, VISIBLE, VISIBLE), a.panels())
        a.ivDeleteAcc.performClick()
        assertEquals(listOf(VISIBLE, VISIBLE, VISIBLE, GONE, GONE, GONE), a.panels())
        a.ivBackAcc.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun deleteRemovesAccountMailsReasonsLogsOutAndOpensProfile() {
        val a = open()
        a.rl_deleteAccount.performClick()
        // Boxes 1 and 3 plus the free text make up the mail body checked further down.
        a.cb_review1.isChecked = true
        a.cb_review3.isChecked = true
        a.feedbackEditText.setText("Too many apps")
        val dialog = confirmDelete(a)
        // Right after the tap, before the looper runs, the dialog has swapped its first panel for
        // the progress bar.
        assertEquals(listOf(GONE, VISIBLE), listOf(dialog.shown(R.id.rlBeforeDelete), dialog.shown(R.id.progrssBar)))
        // Waits for the mail and for the backend to go idle, so no delete request is still open.
        assertTrue(idleUntil { outbox().isNotEmpty() && backend.isIdle })
        assertFalse(saraExists())
        assertEquals(listOf(GONE, VISIBLE), listOf(dialog.shown(R.id.progrssBar), dialog.shown(R.id.llAfterDelete)))
        assertFalse(prefs.userLoginStatus)
        assertEquals("", prefs.profileUserMail)
        // single() fails if the delete sent more than one mail.
        val mail = outbox().single()
        // The body joins the checked labels in box order and appends the free text, separated by
        // commas.
        assertEquals("${a.cb_review1.text}, ${a.cb_review3.text}, Too many apps", mail["Body"].asString)
        assertEquals("Delete Account MOBAPP", mail["Subject"].asString)
        assertTrue(mail["To"].asString.contains("mobile@company.example"))
        // Nothing is started yet. The profile screen opens only after looper time passes, and five
        // idled seconds release it.
        assertNull(shadowOf(a).peekNextStartedActivity())
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(ProfileActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // Logged out once: one toast and one start of the profile screen.
        assertNull(shadowOf(a).nextStartedActivity)
        assertEquals(1, ShadowToast.shownToastCount())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun dialogCloseKeepsScreenAndBackToSettingsLeavesIt() {
        val a = open()
        a.tvNext.performClick()
        val first = ShadowDialog.getLatestDialog()
        // viewClose dismisses the dialog and keeps the screen. After one second of looper time the
        // dialog is gone.
        first.findViewById<View>(R.id.viewClose).performClick()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(first.isShowing)
        assertFalse(a.isFinishing)
        a.tvNext.performClick()
        // tvBackToSetting finishes the screen instead. Neither button deletes the account or logs
        // out, as the last assertion shows.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvBackToSetting).performClick()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(a.isFinishing)
        assertTrue(saraExists() && prefs.userLoginStatus)
    }

    @Test
    fun feedbackBodyJoinsCheckedReasonsAndFreeText() {
        val a = open()
        // feedBackMail is private, so it is reached by reflection, and isAccessible must be set
        // before invoke.
        val send = UserAccountSettingsActivity::class.java.getDeclaredMethod("feedBackMail").apply { isAccessible = true }
        // r holds the six labels in box order, so r[0] belongs to box 1.
        val r = a.boxes().map { it.text.toString() }
        fun body(checked: List<Int>, text: String): String {
            // Box i+1 is checked exactly when i+1 is in the list, so every call sets all six boxes
            // from scratch.
            a.boxes().forEachIndexed { i, box: CheckBox -> box.isChecked = i + 1 in checked }
            a.feedbackEditText.setText(text)
            // Counting mails first lets the wait detect this call's mail, because mails from
            // earlier calls stay in the outbox.
            val sent = outbox().size
            send.invoke(a)
            assertTrue(idleUntil { outbox().size > sent && backend.isIdle })
            return outbox().last()["Body"].asString
        }
        assertEquals(r[0], body(listOf(1), ""))
        assertEquals("${r[0]}, ${r[2]}, ${r[4]}", body(listOf(1, 3, 5), ""))
        assertEquals("${r[0]}, slow app", body(listOf(1), "slow app"))
        // An unchecked first box: only the leading comma is dropped, its space stays.
        assertEquals(" ${r[1]}, ${r[3]}", body(listOf(2, 4), ""))
        // The sixth box adds the free text, not its own label.
        assertEquals(" ${r[1]}, slow app", body(listOf(2, 6), "slow app"))
        // With no box checked, only the free text remains, behind the same leading space.
        assertEquals(" slow app", body(listOf(), "slow app"))
    }

    @Test
    fun logoutFollowsLoginType() {
        // Facebook and e-mail logins both clear the login flag, the stored e-mail and the cabs
        // phone number at once, and toast the sign-out text.
        for (type in listOf("facebook_login", "email_login")) {
            val a = open(type)
            // Set after open, so the value logout has to clear is known to be present.
            prefs.cabsUserPhonenumber = "96550001111"
            a.logout()
            assertEquals(listOf(false, "", ""), listOf(prefs.userLoginStatus, prefs.profileUserMail, prefs.cabsUserPhonenumber))
            assertEquals(a.getString(R.string.signout_successfully), ShadowToast.getTextOfLatestToast())
        }
        val twitter = open("twitter_login")
        // Twitter logout removes the twitter.com cookies but, as the next assertion shows, leaves
        // the user logged in.
        CookieManager.getInstance().setCookie("https://api.twitter.com", "auth_token=abc")
        twitter.logout()
        assertNull(CookieManager.getInstance().getCookie("https://api.twitter.com"))
        assertTrue(prefs.userLoginStatus)
        // Google clears the user only once signOut completes, on a later turn of the main looper.
        val toasts = ShadowToast.shownToastCount()
        open("google_login").logout()
        assertEquals(listOf(true, SARA, toasts), listOf(prefs.userLoginStatus, prefs.profileUserMail, ShadowToast.shownToastCount()))
        assertTrue(idleUntil { !prefs.userLoginStatus })
        assertEquals(listOf("", toasts + 1), listOf(prefs.profileUserMail, ShadowToast.shownToastCount()))
    }

    @Test
    fun refusedOrFailedDeleteKeepsUserLoggedIn() {
        val a = open()
        // Pointing the stored e-mail at an address with no account makes the backend refuse the
        // delete.
        prefs.profileUserMail = "nobody@company.example"
        // A refusal (404) and a failure each close the dialog with an error, so the user can try again.
        val refused = confirmDelete(a)
        assertTrue(idleUntil { !refused.isShowing })
        // With the backend stopped, the second attempt cannot connect. The e-mail is restored so
        // that only the connection differs.
        backend.stop()
        prefs.profileUserMail = SARA
        val failed = confirmDelete(a)
        assertTrue(idleUntil { !failed.isShowing })
        // Two toasts in all, one per attempt, and the latest shows the 500 error text.
        assertEquals(listOf(2, a.getString(R.string.error_message_500)),
            listOf(ShadowToast.shownToastCount(), ShadowToast.getTextOfLatestToast()))
        assertTrue(prefs.userLoginStatus && saraExists() && outbox().isEmpty())
    }
}
