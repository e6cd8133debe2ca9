package com.app.rehlat.flights.utils.phone

/** A country: English name, ISO 3166 code (lower case) and flag. */
class Country(var name: String, var countryISO: String, var resId: Int)
