/*
 * Exercises SupportScreenActivity under Robolectric, with a fresh StubBackend per test and the
 * login popup status already set. On opening, the screen loads help-desk categories, call-us
 * numbers and trips. Tests wait for the category shimmer to hide, then tap views and read the
 * intents the shadow activity recorded. Data is varied before open() in one of three ways: by
 * editing backend.data, by editing preferences, or by pointing the help-desk URL at a
 * MockWebServer.
 */
package com.app.rehlat.freshdesk

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.rehlat.R
import com.app.rehlat.clubkaram.ui.ClubKaramHomeActivity
import com.app.rehlat.common.ui.Application
import com.app.rehlat.common.utils.PreferencesManager
import com.app.rehlat.freshdesk.ui.RaiseQueryActivity
import com.app.rehlat.freshdesk.ui.SupportScreenActivity
import com.app.rehlat.home.ui.HomeActivity
import com.app.rehlat.idleUntil
import com.app.rehlat.mytrips.dao.TripsResultsDao
import com.app.rehlat.mytrips.ui.MyTripsDashBoardActivity
import com.app.rehlat.startBackend
import com.app.rehlat.stubs.StubBackend
import kotlinx.android.synthetic.main.activity_new_support.*
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SupportScreenActivityTest {

    private lateinit var backend: StubBackend
    /**
     * Both are getters, so each read fetches the application and its preferences again.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val preferences get() = PreferencesManager.instance(app)

    @Before
    fun setUp() {
        backend = startBackend()
        preferences.loginPopupDisplayStatus = true
    }

    @After
    fun tearDown() = backend.stop()

    private fun open(): SupportScreenActivity = Robolectric.buildActivity(SupportScreenActivity::class.java).setup().get()

    /**
     * Advances the paused main looper by two seconds and runs delayed posts as well as pending
     * ones. Unlike idleUntil, it does not wait on the backend.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * nextStartedActivity removes the oldest recorded start, so each call reads one launch and a
     * further call sees the next one.
     */
    private fun started(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    private fun startedClass(activity: Activity) = started(activity).component!!.className

    /**
     * The shimmer hides once categories have loaded, which is the signal that the first requests
     * have been answered.
     */
    private fun loaded(activity: SupportScreenActivity) =
        assertTrue(idleUntil { activity.categories_shimmer_layout.visibility == View.GONE })

    @Test
    fun opensWithMobileAppCategoriesTabsAndBack() {
        val activity = open()
        loaded(activity)
        // Four categories in a two-column grid. Their names come from the Application's
        // categoryList, which the screen fills.
        assertEquals(4, activity.category_recyclerview.adapter!!.itemCount)
        assertEquals(2, (activity.category_recyclerview.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("Flight bookings", "Hotel bookings", "Refunds", "Club Karam"),
            (app as Application).categoryList.map { it.name })
        // Tab 3 is selected on this screen. Selecting tab 1 opens My Trips, and back opens Home.
        assertEquals(3, activity.tabs.selectedTabPosition)
        activity.tabs.getTabAt(1)!!.select()
        assertEquals(MyTripsDashBoardActivity::class.java.name, startedClass(activity))
        activity.onBackPressed()
        assertEquals(HomeActivity::class.java.name, startedClass(activity))
    }

    @Test
    fun linksOpenWhatTheyShould() {
        // A single Kuwait entry, stored as a JSON string, gives the call-support dialog one row.
        preferences.callUsTimings = """[{"CountryName":"Kuwait","PhoneNumber":"+96522206000","Timings":"24/7"}]"""
        val activity = open()
        loaded(activity)
        // Each tap records one start, and the assertion right after it pops that start, so the
        // intents are checked in order.
        activity.expressSupportLayout.performClick()
        assertEquals("mailto:support@company.example", started(activity).dataString)
        activity.faqLinearLayout.performClick()
        assertEquals(activity.getString(R.string.faq_url), started(activity).dataString)
        activity.user_guide_llyt.performClick()
        assertEquals(activity.getString(R.string.userguid_url), started(activity).dataString)
        activity.referkaramimg.performClick()
        assertEquals(ClubKaramHomeActivity::class.java.name, startedClass(activity))
        activity.raisaquerybtn.performClick()
        assertEquals(RaiseQueryActivity::class.java.name, startedClass(activity))

        activity.call_support_llyt.performClick()
        // settle lets the dialog show and its RecyclerView lay out rows before the first row is
        // tapped.
        settle()
        val numbers = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.callSupportRecyclerView)
        numbers.getChildAt(0).performClick()
        assertEquals("tel:+96522206000", started(activity).dataString)

        activity.searchCatogoryEdittext.performClick()
        val search = ShadowDialog.getLatestDialog()
        // Typing filters the solutions. The adapter count reaches 2 only after the search answer
        // arrives, hence the wait.
        search.findViewById<EditText>(R.id.searchSolutionsEditText).setText("refund")
        val hits = search.findViewById<ListView>(R.id.searchSolutionsListView).adapter
        assertTrue(idleUntil { hits.count == 2 })
        assertEquals("How do I get a refund?", hits.getItem(0))
    }

    @Test
    fun callUsListMatchesFlagsByCountryAndDials() {
        // joinToString wraps four entries in brackets, each like
        // {"CountryName":"USA","PhoneNumber":"+1USA","Timings":"9-5"}.
        preferences.callUsTimings = listOf("Kuwait", "UAE", "USA", "England").joinToString(",", "[", "]") {
            """{"CountryName":"$it","PhoneNumber":"+1$it","Timings":"9-5"}"""
        }
        val activity = open()
        // The phone icon gets its click listener only after loading, so the tap waits for it.
        assertTrue(idleUntil { activity.iv_support_phone.hasOnClickListeners() })
        activity.iv_support_phone.performClick()
        settle()
        val rows = activity.rv_support_phone
        assertEquals(View.VISIBLE, activity.view_bg.visibility)
        // Flags follow the country names in list order, with Kuwait and UAE taken from mipmaps and
        // USA and England from drawables. createdFromResId tells which resource each ImageView was
        // given.
        assertEquals(listOf(R.mipmap.kuwaitfg, R.mipmap.uaefg, R.drawable.flag_us, R.drawable.flag_gb),
            (0 until rows.childCount).map {
                shadowOf(rows.getChildAt(it).findViewById<ImageView>(R.id.supportPhoneFlag).drawable).createdFromResId
            })
        rows.getChildAt(1).performClick()
        assertEquals(Intent.ACTION_DIAL, started(activity).action)
        // A second tap on the icon hides the list again.
        activity.iv_support_phone.performClick()
        assertEquals(View.GONE, rows.visibility)
    }

    @Test
    fun offlineOverlayWithAndWithoutCachedTrips() {
        // A null active network makes the device look offline to the screen.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        var activity = open()
        assertEquals(View.VISIBLE, activity.footerDividerStrip.visibility)
        // The offline overlay is hidden at creation and appears only after the looper has run for
        // a while.
        assertEquals(View.GONE, activity.mainofflinelayoverllyt.visibility)
        settle()
        assertEquals(View.VISIBLE, activity.mainofflinelayoverllyt.visibility)
        // With no cached trips the My Trips link stays hidden.
        assertEquals(View.GONE, activity.mytripstextview.visibility)

        // A hotel trip cached in TripsResultsDao's preferences makes the offline screen offer My
        // Trips. commit() writes synchronously, before the second open.
        app.getSharedPreferences(TripsResultsDao.PREFERENCES_NAME, 0).edit()
            .putString(TripsResultsDao.HOTEL_TRIPS, """[{"hotelBookingId":"H-1"}]""").commit()
        activity = open()
        settle()
        assertEquals(View.VISIBLE, activity.mytripstextview.visibility)
        activity.mytripstextview.performClick()
        assertEquals(MyTripsDashBoardActivity::class.java.name, startedClass(activity))
    }

    @Test
    fun plainLayoutWithoutMobileAppCategoryOrSubCategories() {
        val subCategories = backend.data.getAsJsonArray("subcategories")
        // Dropping the subcategories with category_id 9002 hides the category grid and brings back
        // the plain support layout.
        subCategories.removeAll { it.asJsonObject["category_id"].asInt == 9002 }
        var activity = open()
        loaded(activity)
        assertEquals(View.GONE, activity.supportcategory_llyt.visibility)
        assertEquals(View.VISIBLE, activity.support_llyt.visibility)

        // Without the Mobile App category, categoryList stays empty and the grid stays hidden.
        backend.data.getAsJsonArray("categories").removeAll { it.asJsonObject["name"].asString == "Mobile App" }
        activity = open()
        loaded(activity)
        assertEquals(View.GONE, activity.supportcategory_llyt.visibility)
        assertEquals(0, (app as Application).categoryList.size)
    }

    @Test
    fun helpDeskErrorShowsErrorDialog() {
        val server = MockWebServer()
        // The single queued response is a 500, served from the help-desk URL set next.
        server.enqueue(MockResponse().setResponseCode(500))
        server.start()
        preferences.helpDeskBaseUrl = server.url("/helpdesk/").toString()
        val activity = open()
        loaded(activity)
        val dialog = ShadowDialog.getLatestDialog()
        // The error dialog shows the 500 text and hides its login button.
        assertEquals(activity.getString(R.string.error_message_500), dialog.findViewById<TextView>(R.id.dialogMessageText).text)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.dialogLoginBtn).visibility)
        server.shutdown()
    }
}
