/*
 * A mutable Gson target shared by flight and hotel bookings; fields a booking lacks keep their
 * defaults.
 */
package com.app.rehlat.mytrips.dto

/**
 * One booking of the backend's GetBookingsForApp answer (Gson-parsed). Flights use id, pnr, status,
 * departDate ("yyyy-MM-dd'T'HH:mm:ss"), origin and destination; hotels use hotelBookingId, hStatus,
 * checkInDate ("dd/MM/yyyy") and hotelName.
 */
class MyTripsBean {
    var id: Long = 0
    var pnr: String? = null
    var status: String? = null
    var departDate: String? = null
    var origin: String? = null
    var destination: String? = null
    /**
     * Unlike the other text fields, this defaults to an empty string, so it isn't null when the
     * answer omits it.
     */
    var hotelBookingId: String = ""
    var hStatus: String? = null
    var checkInDate: String? = null
    var hotelName: String? = null
}
