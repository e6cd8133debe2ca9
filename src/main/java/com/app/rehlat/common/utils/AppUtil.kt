package com.app.rehlat.common.utils

import android.content.Context
import android.webkit.CookieManager
import java.math.BigDecimal
import java.math.RoundingMode

object AppUtil {

    @JvmStatic
    fun roundOfNumberTo3Decimals(number: Double): Double =
        BigDecimal.valueOf(number).setScale(3, RoundingMode.HALF_UP).toDouble()

    /** Ends a Twitter login: its web cookies are removed. */
    @JvmStatic
    fun clearTwitterCookies(context: Context?, preferencesManager: PreferencesManager?) {
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }
}
