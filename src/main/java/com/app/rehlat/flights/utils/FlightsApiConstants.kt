/*
 * Nests the header key constant inside CreatePnrKeys, so callers read
 * FlightsApiConstants.CreatePnrKeys.CREATEPNRKEYS.
 */
package com.app.rehlat.flights.utils

object FlightsApiConstants {

    object CreatePnrKeys {
        /** The app's key, sent in the "Key" header of the backend's mail and booking calls. */
        const val CREATEPNRKEYS = "mobile-app-key"
    }
}
