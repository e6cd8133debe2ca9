package com.app.rehlat.common.dto

/** One call-us number: the country, its number and hours, and the flag shown beside it. */
class CallUsBean {
    var countryName: String = ""
    var phoneNumber: String = ""
    var timings: String = ""
    var resId: Int = 0
}
