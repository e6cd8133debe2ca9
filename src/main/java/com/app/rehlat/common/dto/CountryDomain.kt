package com.app.rehlat.common.dto

/** A country site (domain) with its flag, names, currency and the user's Karam points there. */
class CountryDomain {
    var commonName: String? = null
    var name: String? = null
    var arabicName: String? = null
    var resid: Int = 0
    var totalPoint: String? = null
    var domain: String? = null
    var currency: String? = null
}
