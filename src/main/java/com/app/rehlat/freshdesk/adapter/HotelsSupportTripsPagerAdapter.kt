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

/** The Support screen's hotel bookings, one page each: hotel, check-in and booking id; a tap reports the position. */
class HotelsSupportTripsPagerAdapter(
    private val mContext: Context?,
    private val hotels: List<MyTripsBean>,
    private val viewPagerCallBack: CallBackUtils.ViewPagerCallBack
) : PagerAdapter() {

    override fun getCount(): Int = hotels.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val hotel = hotels[position]
        val page = LayoutInflater.from(mContext).inflate(R.layout.support_trip_page, container, false)
        page.findViewById<TextView>(R.id.tripTitleText).text = hotel.hotelName
        page.findViewById<TextView>(R.id.tripDateText).text =
            Constants.getEngRequiredTimeFormatDefaultLocale(hotel.checkInDate, "dd/MM/yyyy", "d MMM yyyy")
        page.findViewById<TextView>(R.id.tripBookingText).text = mContext!!.getString(R.string.support_trip_booking, hotel.hotelBookingId)
        page.setOnClickListener { viewPagerCallBack.viewPagerCallback(position) }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
