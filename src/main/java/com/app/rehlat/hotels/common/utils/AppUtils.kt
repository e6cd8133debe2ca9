/*
 * Builds price strings in which the amount part is resized and coloured; both public forms work
 * out the amount's character range and share styled.
 */
package com.app.rehlat.hotels.common.utils

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan

class AppUtils {
    companion object {

        /** Currency then amount ("KWD " + "12.500"); the amount is scaled by relativeSize and coloured. */
        @JvmStatic
        fun spannableWithColorString(currency: String, amount: String, relativeSize: Float, colour: String): SpannableString =
            styled(currency + amount, currency.length, currency.length + amount.length, relativeSize, colour)

        /** Arabic order: amount, a space, then currency ("12.500 KWD"); the amount is scaled and coloured. */
        @JvmStatic
        fun spannableWithArColorString(currency: String, amount: String, relativeSize: Float, colour: String): SpannableString =
            styled("$amount $currency", 0, amount.length, relativeSize, colour)

        /**
         * E.g. currency "KWD " and amount "12.500" give the text "KWD 12.500" with a span from 4
         * to 10; the Arabic form gives "12.500 KWD" with a span from 0 to 6, the end index being
         * exclusive.
         */
        private fun styled(text: String, start: Int, end: Int, relativeSize: Float, colour: String): SpannableString {
            val spannable = SpannableString(text)
            // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the amount stays
            // outside the span.
            spannable.setSpan(RelativeSizeSpan(relativeSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Color.parseColor throws IllegalArgumentException for a colour string it can't parse.
            spannable.setSpan(ForegroundColorSpan(Color.parseColor(colour)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannable
        }
    }
}
