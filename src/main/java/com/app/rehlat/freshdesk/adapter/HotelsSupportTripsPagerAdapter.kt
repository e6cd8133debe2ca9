/*
 * Reuses the flight pager's page creation, click wiring and removal, and overrides only bind so
 * that each page shows hotel fields instead.
 */
package com.app.rehlat.freshdesk.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.app.rehlat.R
import com.app.rehlat.common.utils.Constants
import com.app.rehlat.hotels.callbacks.CallBackUtils
import com.app.rehlat.mytrips.dto.MyTripsBean

/** The Support screen's hotel bookings, one page each: hotel, check-in and booking id; a tap reports the position. */
class HotelsSupportTripsPagerAdapter(
    mContext: Context?,
    hotels: List<MyTripsBean>,
    viewPagerCallBack: CallBackUtils.ViewPagerCallBack
) : SupportTripsPagerAdapter(mContext, hotels, viewPagerCallBack) {

    override fun bind(page: View, hotel: MyTripsBean) {
        page.findViewById<TextView>(R.id.tripTitleText).text = hotel.hotelName
        // checkInDate is parsed as dd/MM/yyyy and shown as d MMM yyyy, so the day loses any
        // leading zero and the month appears as a short name.
        page.findViewById<TextView>(R.id.tripDateText).text =
            Constants.getEngRequiredTimeFormatDefaultLocale(hotel.checkInDate, "dd/MM/yyyy", "d MMM yyyy")
        // mContext!! throws if the adapter was built with a null context; hotelBookingId is
        // already a String and fills the booking text's placeholder.
        page.findViewById<TextView>(R.id.tripBookingText).text = mContext!!.getString(R.string.support_trip_booking, hotel.hotelBookingId)
    }
}
