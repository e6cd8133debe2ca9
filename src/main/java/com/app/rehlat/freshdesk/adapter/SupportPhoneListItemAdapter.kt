/*
 * Renders each CallUsBean as a row of flag, country, timings and number. Each row's click starts
 * an ACTION_DIAL intent, so the dialer opens with the number filled in but no call is placed. The
 * rows come from the list given at construction.
 */
package com.app.rehlat.freshdesk.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.rehlat.R
import com.app.rehlat.common.dto.CallUsBean
import com.app.rehlat.flights.utils.phone.Country

/** The call-us numbers with their country's flag; a tap dials the number. */
class SupportPhoneListItemAdapter(
    private val mActivity: Activity,
    private val mContext: Context,
    private val callUsBeans: List<CallUsBean>,
    countries: List<Country>
) : RecyclerView.Adapter<SupportPhoneListItemAdapter.ViewHolder>() {

    /**
     * Looks up the four child views once per holder, so that binding only sets values.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val flag: ImageView = view.findViewById(R.id.supportPhoneFlag)
        val country: TextView = view.findViewById(R.id.supportPhoneCountry)
        val timings: TextView = view.findViewById(R.id.supportPhoneTimings)
        val number: TextView = view.findViewById(R.id.supportPhoneNumber)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_support_phone, parent, false))

    /**
     * The click listener is set again on every bind and replaces the one from the holder's
     * previous position, so a recycled row dials the number it now shows.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val callUsBean = callUsBeans[position]
        holder.flag.setImageResource(callUsBean.resId)
        holder.country.text = callUsBean.countryName
        holder.timings.text = callUsBean.timings
        holder.number.text = callUsBean.phoneNumber
        holder.itemView.setOnClickListener {
            // Started from mActivity rather than mContext, so the intent needs no
            // FLAG_ACTIVITY_NEW_TASK.
            mActivity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callUsBean.phoneNumber)))
        }
    }

    override fun getItemCount() = callUsBeans.size
}
