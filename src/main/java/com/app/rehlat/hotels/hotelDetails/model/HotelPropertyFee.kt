/*
 * Holds an immutable fee and currency, exposed through explicit getter functions rather than
 * Kotlin properties.
 */
package com.app.rehlat.hotels.hotelDetails.model

/** The fee the property collects itself at check-in, in its own currency; 0.0 when there is none. */
class HotelPropertyFee(private val protertyFee: Double, private val propertyCurrency: String?) {

    fun getProtertyFee(): Double = protertyFee

    fun getPropertyCurrency(): String? = propertyCurrency
}
