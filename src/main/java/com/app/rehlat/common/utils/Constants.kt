package com.app.rehlat.common.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Date helpers for the server's date texts. */
object Constants {

    /** The date-time format the backend sends and takes. */
    const val POSTDATEFORMAT = "yyyy-MM-dd'T'HH:mm:ss"

    /** The date text, read with fromPattern in English, written with toPattern in the default locale; unreadable text comes back as is. */
    @JvmStatic
    fun getEngRequiredTimeFormatDefaultLocale(date: String?, fromPattern: String, toPattern: String): String {
        return try {
            SimpleDateFormat(toPattern, Locale.getDefault()).format(SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(date.orEmpty())!!)
        } catch (ex: ParseException) {
            date.orEmpty()
        }
    }

    /** The date text read with pattern, kept to what postFormat holds (e.g. no time for a date-only format); null if unreadable. */
    @JvmStatic
    fun getParseFormattoDate(date: String?, pattern: String, postFormat: String): Date? {
        if (date == null) return null
        return try {
            val postDateFormat = SimpleDateFormat(postFormat, Locale.ENGLISH)
            postDateFormat.parse(postDateFormat.format(SimpleDateFormat(pattern, Locale.ENGLISH).parse(date)!!))
        } catch (ex: ParseException) {
            null
        }
    }
}
