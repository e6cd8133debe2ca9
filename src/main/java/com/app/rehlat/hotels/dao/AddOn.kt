package com.app.rehlat.hotels.dao

/** An extra booked with the room (e.g. breakfast): the name the fare row shows and its price. */
class AddOn(var name: String?, var price: Double)
