/*
 * Answers an e-mail's bookings of one kind, copied without their EmailId and FlightOrHotel fields.
 */
package com.app.rehlat.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** GetBookingsForApp: an e-mail's flight ("f") or hotel ("h") bookings from data's "bookings". */
internal fun StubBackend.addTripsRoutes() {
    route("POST", "/api/v1/GetBookingsForApp") { request ->
        val email = request.field("EmailId")
        val kind = request.field("FlightOrHotel")
        val key = mapOf("f" to "flight_MyBookings", "h" to "hotel_MyBookings")[kind]
        if (email.isEmpty() || key == null) {
            error(400, "EmailId and FlightOrHotel (f or h) are required")
        } else {
            val bookings = JsonArray()
            data.getAsJsonArray("bookings").map { it.asJsonObject }
                .filter { it["EmailId"].asString.equals(email, true) && it["FlightOrHotel"].asString == kind }
                .forEach { bookings.add(it.deepCopy().apply { remove("EmailId"); remove("FlightOrHotel") }) }
            ok(JsonObject().apply { add(key, bookings) })
        }
    }
}
