/*
 * Reads cached trip lists from a private SharedPreferences file, each stored as a JSON array
 * string under its own key; nothing here writes them.
 */
package com.app.rehlat.mytrips.dao

import android.content.Context
import org.json.JSONArray

/** The user's trips as last fetched, kept on the device (as JSON arrays) for offline use. */
class TripsResultsDao(context: Context) {

    private val mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /** The cached flight trips, or null when none are stored. */
    fun getFlightTripsJsonArray(): JSONArray? = read(FLIGHT_TRIPS)

    /** The cached hotel trips, or null when none are stored. */
    fun getHotelsTripsJsonArray(): JSONArray? = read(HOTEL_TRIPS)

    /**
     * A stored string that isn't a valid JSON array makes the JSONArray constructor throw
     * JSONException.
     */
    private fun read(key: String): JSONArray? = mPreferences.getString(key, null)?.let { JSONArray(it) }

    companion object {
        const val PREFERENCES_NAME = "trips_results"
        const val FLIGHT_TRIPS = "flightTrips"
        const val HOTEL_TRIPS = "hotelTrips"
    }
}
