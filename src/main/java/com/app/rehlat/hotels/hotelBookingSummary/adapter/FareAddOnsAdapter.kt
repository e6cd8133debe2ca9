/*
 * Lists AddOn entries in the fare details; each row shows the name, then the price prefixed with
 * the user's stored display currency and formatted by common AppUtils.decimalFormatAmount.
 */
package com.app.rehlat.hotels.hotelBookingSummary.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.rehlat.R
import com.app.rehlat.common.utils.AppUtils
import com.app.rehlat.common.utils.PreferencesManager
import com.app.rehlat.hotels.dao.AddOn

/** The fare-details rows of the booked add-ons: name and price in the display currency. */
class FareAddOnsAdapter(var mContext: Context, var addOnList: ArrayList<AddOn>) :
    RecyclerView.Adapter<FareAddOnsAdapter.AddOnViewHolder>() {

    /**
     * The manager is looked up once per adapter, but displayCurrency is read again on every bind.
     */
    private val mPreferencesManager = PreferencesManager.instance(mContext)

    class AddOnViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val addOnName: TextView = view.findViewById(R.id.addOnName)
        val addOnPrice: TextView = view.findViewById(R.id.addOnPrice)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddOnViewHolder =
        AddOnViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fare_addon, parent, false))

    override fun onBindViewHolder(holder: AddOnViewHolder, position: Int) {
        val addOn = addOnList[position]
        holder.addOnName.text = addOn.name
        // The currency and the formatted amount are joined by one space; a null name leaves the
        // name view empty.
        holder.addOnPrice.text =
            mPreferencesManager.displayCurrency + " " + AppUtils.decimalFormatAmount(mContext, addOn.price)
    }

    override fun getItemCount(): Int = addOnList.size
}
