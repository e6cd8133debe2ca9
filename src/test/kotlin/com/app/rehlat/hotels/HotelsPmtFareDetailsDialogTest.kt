/*
 * Robolectric tests that open HotelsPmtFareDetailsDialog over a bare activity with fixed prices,
 * then read back its fare rows, add-on list, offer rows, total, property-fee note and close
 * animation. Each test calls open, which passes the defaults or its overrides to the constructor.
 * open then idles the main looper so the dialog's posted work, such as laying out the add-on list,
 * is done before any view is read. The text, amount and shown helpers only read views of the
 * returned dialog. The Arabic test sets the locale before open so that the dialog is built under
 * it.
 */
package com.app.rehlat.hotels

import android.app.Activity
import android.os.Looper
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.rehlat.R
import com.app.rehlat.common.utils.LocaleHelper
import com.app.rehlat.hotels.dao.AddOn
import com.app.rehlat.hotels.hotelDetails.model.HotelPropertyFee
import com.app.rehlat.hotels.utils.HotelsPmtFareDetailsDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HotelsPmtFareDetailsDialogTest {

    /**
     * Built fresh for every test, since JUnit makes a new instance of the class for each test
     * method.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    // Room 120.0 of which tax 20.0; coupon 4.0 or bank offer 3.0; Rehlat money as given.
    private fun open(
        coupon: Boolean = true, money: Double = 10.0, bankOffer: Boolean = false, convenience: Double = 1.5,
        addOns: List<AddOn> = arrayListOf(AddOn("Breakfast", 5.5), AddOn("Parking", 2.0)),
        fee: HotelPropertyFee = HotelPropertyFee(12.5, "AED")
    ) = HotelsPmtFareDetailsDialog(activity, "supplier", coupon, true, 4.0, money, 20.0, 0.0,
        bankOffer, 3.0, "KWD", addOns, convenience, fee, 120.0).dialog
        .also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * toString drops the spans, so this is the row's whole plain text, currency included.
     */
    private fun android.app.Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    // The part of a price row that is scaled and coloured
    private fun android.app.Dialog.amount(id: Int) = (findViewById<TextView>(id).text as Spanned).let {
        // single() fails if the row has no RelativeSizeSpan or more than one, so exactly one
        // scaled part is expected.
        val span = it.getSpans(0, it.length, RelativeSizeSpan::class.java).single()
        // For "KWD 100.00" the span covers "100.00", which is what this returns in either locale.
        it.subSequence(it.getSpanStart(span), it.getSpanEnd(span)).toString()
    }
    /**
     * INVISIBLE and GONE both count as hidden.
     */
    private fun android.app.Dialog.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun showsRowsAndTotalThenClosesWithAnimation() {
        val dialog = open()
        // The room row shows 120.0 less the 20.0 tax with two decimals, while the tax, add-on, fee
        // and offer rows use three.
        assertEquals("KWD 100.00", dialog.text(R.id.roomPrice))
        assertEquals("100.00", dialog.amount(R.id.roomPrice))
        assertEquals("KWD 20.000", dialog.text(R.id.taxPrice))
        val rows = dialog.findViewById<RecyclerView>(R.id.rv_addons_fare)
        assertEquals(listOf("Breakfast KWD 5.500", "Parking KWD 2.000"), (0..1).map {
            // Null for a position that is not laid out yet; the idle in open lets the list lay out
            // both rows first.
            val row = rows.findViewHolderForAdapterPosition(it)!!.itemView
            row.findViewById<TextView>(R.id.addOnName).text.toString() + " " +
                row.findViewById<TextView>(R.id.addOnPrice).text
        })
        assertTrue(dialog.shown(R.id.convenienceFeeLltContainer))
        assertEquals("KWD 1.500", dialog.text(R.id.convenienceFeeTxt))
        assertTrue(dialog.shown(R.id.offerlayout) && dialog.shown(R.id.farekaramlayout))
        assertEquals("( - ) KWD 4.000", dialog.text(R.id.farebreakup_offer_price))
        assertEquals("( - ) KWD 10.000", dialog.text(R.id.farebreakup_karampayamt))
        assertFalse(dialog.shown(R.id.bankofferlayout))
        // 120.0 + 5.5 + 2.0 + 1.5 - 10.0; the coupon is shown only
        assertEquals("KWD 119.00", dialog.text(R.id.farebreakup_total_price))
        assertTrue(dialog.text(R.id.tv_important_info_text).startsWith("The property fee of 12.50 AED is paid"))

        dialog.findViewById<View>(R.id.hotelsclose_faredetails).performClick()
        // Still showing right after the click, because the dismissal waits for the close
        // animation.
        assertTrue(dialog.isShowing)
        // Advancing the paused main looper by a second runs the delayed dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun floorsTotalDropsMissingFeeAndShowsBankOfferWithoutCoupon() {
        val dialog = open(coupon = false, money = 150.0, bankOffer = true, convenience = 0.0,
            addOns = emptyList(), fee = HotelPropertyFee(0.0, null))
        // 120.0 + 0 add-ons + 0 convenience - 150.0 money gives -30.0, which is shown as 0.00
        // rather than as a negative total.
        assertEquals("KWD 0.00", dialog.text(R.id.farebreakup_total_price))
        // A zero fee with a null currency gives the resource text with its "of XXXX" part removed,
        // so no amount appears in the note.
        assertEquals(activity.getString(R.string.important_information_desc).replace("of XXXX", ""),
            dialog.text(R.id.tv_important_info_text))
        // With no coupon, the offer row carries the 3.0 bank offer instead.
        assertEquals("( - ) KWD 3.000", dialog.text(R.id.farebreakup_offer_price))
        // A zero convenience fee hides its row.
        assertFalse(dialog.shown(R.id.convenienceFeeLltContainer))
    }

    @Test
    fun arabicPutsAmountBeforeCurrency() {
        LocaleHelper.setLocale(activity, "ar")
        // Coupon and bank offer are both on here, yet the offer row shows the 4.000 coupon, so the
        // coupon takes the row over the bank offer.
        val dialog = open(bankOffer = true)
        assertEquals("100.00 KWD", dialog.text(R.id.roomPrice))
        assertEquals("100.00", dialog.amount(R.id.roomPrice))
        assertEquals("20.000 KWD", dialog.text(R.id.taxPrice))
        assertEquals("( - ) 4.000 KWD", dialog.text(R.id.farebreakup_offer_price))
        assertEquals("( - ) 10.000 KWD", dialog.text(R.id.farebreakup_karampayamt))
        // The total is the same 119.00 as in English, so the bank offer is not taken off the
        // total.
        assertEquals("119.00 KWD", dialog.text(R.id.farebreakup_total_price))
    }
}
