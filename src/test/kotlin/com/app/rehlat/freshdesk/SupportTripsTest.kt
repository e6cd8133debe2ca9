/*
 * Covers the trip and wallet parts of SupportScreenActivity for a logged-in user: the
 * recent-ticket card, the upcoming-bookings pager with its flights/hotels switch, a failed
 * bookings call, and the wallet totals. Each test edits backend.data first and then calls open(),
 * which logs in and builds the screen. idleUntil then waits for the switch or a text to change.
 * Helpers wait for the switch to be enabled before reading the pager.
 */
package com.app.rehlat.freshdesk

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.app.rehlat.R
import com.app.rehlat.common.utils.PreferencesManager
import com.app.rehlat.freshdesk.model.Category
import com.app.rehlat.freshdesk.ui.QuerySummaryDetailsActivity
import com.app.rehlat.freshdesk.ui.RaiseQueryActivity
import com.app.rehlat.freshdesk.ui.SupportScreenActivity
import com.app.rehlat.idleUntil
import com.app.rehlat.logIn
import com.app.rehlat.startBackend
import com.app.rehlat.stubs.StubBackend
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SupportTripsTest {
    private val sara = "sara.ahmed@company.example"
    private val omar = "omar.khalid@company.example"
    private lateinit var backend: StubBackend
    /**
     * Set by open(), so every helper below needs open() to have run first.
     */
    private lateinit var activity: SupportScreenActivity

    @Before
    fun setUp() {
        backend = startBackend()
    }

    @After
    fun tearDown() = backend.stop()

    private fun open(email: String) {
        logIn(backend, email)
        activity = Robolectric.buildActivity(SupportScreenActivity::class.java).setup().get()
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    /**
     * Getters, so each read looks the view up again on the current activity.
     */
    private val pager get() = activity.findViewById<ViewPager>(R.id.supporttrips_viewpager)
    private val switch get() = activity.findViewById<CompoundButton>(R.id.bookingtype_checkbox)

    /** Switches to flights (false) or hotels (true) and waits for the pager's adapter of that kind. */
    private fun show(hotels: Boolean) {
        idleUntil { switch.isEnabled }
        switch.isChecked = hotels
        // The second wait needs the switch enabled again and an adapter whose class name starts
        // with Hotels exactly when hotels were asked for.
        idleUntil { switch.isEnabled && (pager.adapter?.javaClass?.simpleName?.startsWith("Hotels") ?: false) == hotels }
    }

    /** Taps each page; the booking ids RaiseQueryActivity gets. */
    private fun pageIds() = (0 until pager.adapter!!.count).map {
        (pager.adapter!!.instantiateItem(pager, it) as View).performClick()
        // Each tap must start RaiseQueryActivity. Popping the intent keeps the next page's start
        // separate.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(RaiseQueryActivity::class.java.name, intent.component!!.className)
        intent.getStringExtra("bookingid")
    }

    private fun bookings(email: String, vararg records: String) {
        // Replaces every booking of this e-mail with the given records. Single quotes become
        // double quotes so that the records can be written inside Kotlin strings.
        val bookings = backend.data.getAsJsonArray("bookings")
        bookings.removeAll { it.asJsonObject["EmailId"].asString == email }
        records.forEach { bookings.add(JsonParser.parseString(it.replace("'", "\""))) }
    }

    /**
     * Flight records default to a future departure and to pnr P<id>, so flight(3, "PTKT") gets pnr
     * P3.
     */
    private fun flight(id: Int, status: String, pnr: String = "P$id", date: String = "2035-05-01T10:00:00") =
        "{'EmailId':'$omar','FlightOrHotel':'f','id':$id,'pnr':'$pnr','status':'$status','departDate':'$date'}"

    /**
     * Hotel records use hStatus and a slashed checkInDate, unlike the flights' timestamp.
     */
    private fun hotel(id: String, status: String, date: String) =
        "{'EmailId':'$omar','FlightOrHotel':'h','hotelBookingId':'$id','hStatus':'$status','checkInDate':'$date'}"

    @Test
    fun recentTicketCardOpensItsSummaryOnceCategoriesAreLoaded() {
        // With the Mobile App category removed no categories are loaded, so the first tap on the
        // card starts nothing.
        backend.data.getAsJsonArray("categories").removeAll { it.asJsonObject["name"].asString == "Mobile App" }
        open(sara)
        // Waits until the card shows booking 5012 and the backend is quiet.
        idleUntil { text(R.id.deskbookgidtext).endsWith("5012") && backend.isIdle }
        assertEquals("28 Nov - 14:05", text(R.id.deskbookgdatetext))
        assertEquals("Refunds", text(R.id.deskquerycategtext))
        assertEquals("Refund for cancelled flight", text(R.id.deskarticletext))
        val card = activity.findViewById<View>(R.id.recentconversationllyt)
        assertEquals(View.VISIBLE, card.visibility)
        card.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)

        // Handing the screen one category directly makes the same tap open the summary, carrying
        // the card's booking id and category name.
        activity.setCategorySuccessResponse(arrayListOf(Category().apply { id = 9101; name = "Flight bookings" }))
        card.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(QuerySummaryDetailsActivity::class.java.name, intent.component!!.className)
        assertEquals("5012", intent.getStringExtra("bookingid"))
        assertEquals("Refunds", intent.getStringExtra("category"))
    }

    @Test
    fun upcomingBookingsShowInThePagerAndTheSwitchReusesALoadedList() {
        open(sara)
        idleUntil { pager.adapter != null && switch.isEnabled }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.circlePageIndicator).visibility)
        val page = pager.adapter!!.instantiateItem(pager, 0) as View
        assertEquals("KWI → DXB", page.findViewById<TextView>(R.id.tripTitleText).text.toString())
        assertEquals("14 Mar 2035 - 08:45", page.findViewById<TextView>(R.id.tripDateText).text.toString())
        // Pages are tapped in order, so the ids come back in pager order.
        assertEquals(listOf("700101", "700102"), pageIds())

        show(hotels = true)
        assertEquals(listOf("H-880201", "H-880202"), pageIds())
        // With every booking removed, switching back still shows both flights, so the flight list
        // loaded first is reused instead of fetched again.
        backend.data.getAsJsonArray("bookings").removeAll { true }
        show(hotels = false)
        assertEquals(listOf("700101", "700102"), pageIds())
    }

    @Test
    fun bookingsFailureShowsTheErrorDialogAndUnlocksTheSwitch() {
        // An unknown path under the base URL makes the bookings call fail. Waiting on the switch
        // lets that failure be handled before the dialog is read.
        PreferencesManager.instance(RuntimeEnvironment.getApplication()).backendBaseUrl = backend.baseUrl + "gone/"
        open(sara)
        idleUntil { switch.isEnabled }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.error_message_500), dialog.findViewById<TextView>(R.id.dialogMessageText).text.toString())
    }

    @Test
    fun bookingFilterKeepsEligibleUpcomingTripsUpToFive() {
        // Flights 1, 2, 7, 8 and 9 remain. Flight 3 departs in the past, 4 and 5 have a "null" or
        // empty pnr, and 6 is HOLD. Flight 10 would be a sixth trip, beyond the limit of five.
        // Hotels H1, H4 and H5 remain. H2's PENDING-PAYMENT and H3's past check-in drop out, while
        // both cancelled ones stay whatever their date.
        bookings(omar,
            flight(1, "REFP"), flight(2, "CANP"), flight(3, "PTKT", date = "2020-05-01T10:00:00"),
            flight(4, "PTKT", pnr = "null"), flight(5, "PTKT", pnr = ""), flight(6, "HOLD"),
            flight(7, "canr"), flight(8, "TXNF"), flight(9, "TXNS"), flight(10, "PTKT"),
            hotel("H1", "CONFIRMED", "01/05/2035"), hotel("H2", "PENDING-PAYMENT", "01/05/2035"),
            hotel("H3", "CONFIRMED", "01/05/2020"), hotel("H4", "Cancelled", "01/05/2020"),
            hotel("H5", "cancelled", "01/05/2035"))
        open(omar)
        idleUntil { pager.adapter != null && switch.isEnabled }
        assertEquals(listOf("1", "2", "7", "8", "9"), pageIds())
        show(hotels = true)
        assertEquals(listOf("H1", "H4", "H5"), pageIds())
    }

    @Test
    fun walletTotalsShowInTheDomainCurrency() {
        open(sara)
        idleUntil { text(R.id.karamtext).startsWith("KWD") }
        // Both totals show in the domain currency with three decimals.
        assertEquals("KWD 12.500", text(R.id.karamplustext))
        assertEquals("KWD 3.250", text(R.id.karamtext))
    }

    @Test
    fun walletTotalWithZeroWholePartOrNullShowsZero() {
        // The COM wallet gets a total of 0.75, whose whole part is zero, and a JSON null for the
        // other total. Both then show as KWD 0.000.
        backend.data.getAsJsonArray("wallets").map { it.asJsonObject }
            .filter { it["Email"].asString == sara && it["Domain"].asString == "COM" }.forEach {
                it.addProperty("totalNonPromotionalPoints", 0.75)
                it.add("totalPromotionalPoints", null)
            }
        open(sara)
        idleUntil { text(R.id.karamtext).startsWith("KWD") }
        assertEquals("KWD 0.000", text(R.id.karamplustext))
        assertEquals("KWD 0.000", text(R.id.karamtext))
    }
}
