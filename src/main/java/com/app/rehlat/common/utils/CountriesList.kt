package com.app.rehlat.common.utils

import android.app.Activity
import android.os.AsyncTask
import com.app.rehlat.R
import com.app.rehlat.flights.utils.phone.Country

/** The countries the app knows, with ISO code and flag. */
class CountriesList(activity: Activity) {

    /** Builds the list off the main thread. */
    @Suppress("DEPRECATION")
    inner class CountryList : AsyncTask<Void, Void, ArrayList<Country>>() {
        override fun doInBackground(vararg params: Void?): ArrayList<Country> = arrayListOf(
            Country("Bahrain", "bh", R.mipmap.bahrainfg),
            Country("Egypt", "eg", R.mipmap.egyptfg),
            Country("India", "in", R.drawable.flag_in),
            Country("Kuwait", "kw", R.mipmap.kuwaitfg),
            Country("Oman", "om", R.drawable.flag_om),
            Country("Qatar", "qa", R.mipmap.qatarfg),
            Country("Saudi Arabia", "sa", R.mipmap.safg),
            Country("United Arab Emirates", "ae", R.mipmap.uaefg),
            Country("United Kingdom", "gb", R.drawable.flag_gb),
            Country("United States", "us", R.drawable.flag_us)
        )
    }
}
