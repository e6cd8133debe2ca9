/*
 * Base PagerAdapter for the Support screen's booking pagers. instantiateItem inflates a page, lets
 * the overridable bind fill it, wires a click that reports the position, and adds the page to the
 * container; destroyItem removes it again. The page view itself is the key object, which
 * isViewFromObject compares by identity.
 */
package com.app.rehlat.freshdesk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.app.rehlat.R
import com.app.rehlat.common.utils.Constants
import com.app.rehlat.hotels.callbacks.CallBackUtils
import com.app.rehlat.mytrips.dto.MyTripsBean

/** The Support screen's flight bookings, one page each: route, departure and booking id; a tap reports the position. */
open class SupportTripsPagerAdapter(
    protected val mContext: Context?,
    private val flights: List<MyTripsBean>,
    private val viewPagerCallBack: CallBackUtils.ViewPagerCallBack
) : PagerAdapter() {

    override fun getCount(): Int = flights.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LayoutInflater.from(mContext).inflate(R.layout.support_trip_page, container, false)
        bind(page, flights[position])
        // The callback gets the page position, not the booking, so the receiver must index its own
        // copy of the same list.
        page.setOnClickListener { viewPagerCallBack.viewPagerCallback(position) }
        // ViewPager does not attach the page itself, so it must be added here; destroyItem later
        // removes this same view.
        container.addView(page)
        return page
    }

    /** Fills a page: title, date and booking id. */
    protected open fun bind(page: View, flight: MyTripsBean) {
        page.findViewById<TextView>(R.id.tripTitleText).text =
            mContext!!.getString(R.string.support_trip_route, flight.origin, flight.destination)
        // departDate is parsed as yyyy-MM-dd'T'HH:mm:ss and shown as d MMM yyyy - HH:mm, dropping
        // the seconds.
        page.findViewById<TextView>(R.id.tripDateText).text =
            Constants.getEngRequiredTimeFormatDefaultLocale(flight.departDate, "yyyy-MM-dd'T'HH:mm:ss", "d MMM yyyy - HH:mm")
        // mContext needs no second !! here because the assertion on the title line smart-casts it
        // to non-null.
        page.findViewById<TextView>(R.id.tripBookingText).text = mContext.getString(R.string.support_trip_booking, flight.id.toString())
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
