/*
 * onCreate sets up the members every screen uses: the activity reference, preferences, a request
 * helper, the app version and a Google sign-in client that asks for the e-mail. The tab helpers
 * work as a pair: setupTabIcons rebuilds the bar and selects the screen's own tab, and
 * setUpTabClicks opens the screen that matches whichever tab is chosen. TAB_TITLES and TAB_SCREENS
 * are parallel lists, so one tab position indexes both.
 */
package com.app.rehlat.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.app.rehlat.R
import com.app.rehlat.clubkaram.ui.ClubKaramHomeActivity
import com.app.rehlat.common.callbacks.CallBackItem
import com.app.rehlat.common.io.HttpConnectionManager
import com.app.rehlat.common.utils.ConfigUtils
import com.app.rehlat.common.utils.PreferencesManager
import com.app.rehlat.eprofile.ui.ProfileActivity
import com.app.rehlat.freshdesk.ui.SupportScreenActivity
import com.app.rehlat.home.ui.HomeActivity
import com.app.rehlat.mytrips.ui.MyTripsDashBoardActivity
import com.app.rehlat.utils.CrossFadeUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.tabs.TabLayout

/** What every screen shares: preferences, request helpers, Google sign-in and the bottom tab bar. */
open class BaseActivity : AppCompatActivity() {

    /**
     * These lateinit fields are set in onCreate; a subclass that reads them before super.onCreate
     * gets UninitializedPropertyAccessException.
     */
    lateinit var mPreferencesManager: PreferencesManager
    lateinit var mActivity: Activity
    lateinit var mHttpConnectionManager: HttpConnectionManager
    lateinit var mGoogleSignInClient: GoogleSignInClient
    var mCallBackItem = CallBackItem()
    /**
     * Empty until onCreate fills it from ConfigUtils.
     */
    var version: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
        mPreferencesManager = PreferencesManager.instance(this)
        mHttpConnectionManager = HttpConnectionManager(this)
        version = ConfigUtils.getVersionNumber(this)
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
        // The client is only created here; nothing signs the user in.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
    }

    /** Fills the bottom bar: Home, My Trips, Club Karam, Help (3) and Profile, the screen's own tab marked. */
    fun setupTabIcons(
        tabLayout: TabLayout, context: Context, activity: Activity,
        preferencesManager: PreferencesManager, selectedIndex: Int
    ) {
        // Removing the existing tabs first lets a repeated call rebuild the bar without
        // duplicating tabs.
        tabLayout.removeAllTabs()
        for (title in TAB_TITLES) {
            // Tabs are added unselected, so no tab is selected until the explicit select below.
            tabLayout.addTab(tabLayout.newTab().setText(title), false)
        }
        // The first colour is for normal tabs, the second for the selected tab.
        tabLayout.setTabTextColors(
            ContextCompat.getColor(context, R.color.tab_text),
            ContextCompat.getColor(context, R.color.new_theme_color)
        )
        // getTabAt returns null for an index outside 0 to 4, and then no tab is selected.
        tabLayout.getTabAt(selectedIndex)?.select()
    }

    /** Choosing another tab opens its screen. */
    fun setUpTabClicks(tabLayout: TabLayout, context: Context) {
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val target = TAB_SCREENS[tab.position]
                // Comparing with the running screen's class stops a screen from relaunching
                // itself, e.g. choosing Help (3) on the Support screen does nothing.
                if (target != this@BaseActivity.javaClass) {
                    CrossFadeUtils.crossFadeAnimation(this@BaseActivity, target, null, false, false)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            // Reselecting the current tab does nothing.
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    companion object {
        private val TAB_TITLES = intArrayOf(
            R.string.tab_home, R.string.tab_trips, R.string.tab_karam, R.string.tab_help, R.string.tab_profile
        )
        /**
         * Must keep the same order and length as TAB_TITLES; a tab position beyond this list
         * throws in onTabSelected.
         */
        private val TAB_SCREENS = listOf(
            HomeActivity::class.java, MyTripsDashBoardActivity::class.java, ClubKaramHomeActivity::class.java,
            SupportScreenActivity::class.java, ProfileActivity::class.java
        )
    }
}
