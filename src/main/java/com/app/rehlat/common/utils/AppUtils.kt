package com.app.rehlat.common.utils

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.app.rehlat.R
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object AppUtils {

    @JvmStatic
    fun getDeviceWidth(context: Context?): Int = context!!.resources.displayMetrics.widthPixels

    /** Disables the view for a second, so that a second tap does nothing. */
    @JvmStatic
    fun avoidDoubleClickIcon(view: View) {
        view.isEnabled = false
        view.postDelayed({ view.isEnabled = true }, 1000)
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun isOnline(context: Context?): Boolean {
        val connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    /** An amount with three decimals, as the Gulf currencies show it: 1234.5 gives "1,234.500". */
    @JvmStatic
    fun decimalFormatAmount(context: Context?, amount: Double): String =
        DecimalFormat("#,##0.000", DecimalFormatSymbols(Locale.ENGLISH)).format(amount)

    @JvmStatic
    fun decimalFormatAmountWithTwoDigits(context: Context?, amount: Double): String =
        DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale.ENGLISH)).format(amount)

    /** Shows the app's message dialog; callers wire or hide its two buttons. */
    @JvmStatic
    fun displayDialog(context: Context?, message: String?): Dialog {
        val dialog = Dialog(context!!, R.style.Theme_CustomDialog_dialog)
        dialog.setContentView(R.layout.dialog_message)
        dialog.findViewById<TextView>(R.id.dialogMessageText).text = message
        dialog.findViewById<View>(R.id.dialogCencelBtn).setOnClickListener { dialog.dismiss() }
        dialog.show()
        return dialog
    }

    /** The blocking progress dialog a screen has open, if any. */
    @JvmStatic
    var progressDialog: Dialog? = null

    @JvmStatic
    fun hideProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /** Opens the mail app with a feedback mail to the support address. */
    @JvmStatic
    fun feedBack(context: Context?) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context!!.getString(R.string.support_email)))
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject))
        context.startActivity(intent)
    }

    /** Opens the page in the browser. */
    @JvmStatic
    fun launchWebView(context: Context?, url: String?) {
        context!!.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** The currency of a site domain (AE, SA, COM, BH, EG, QA); other domains use Kuwait's. */
    @JvmStatic
    fun getCurrencyUsingDomainName(domain: String?): String = when (domain?.uppercase(Locale.ENGLISH)) {
        "AE" -> "AED"
        "SA" -> "SAR"
        "BH" -> "BHD"
        "EG" -> "EGP"
        "QA" -> "QAR"
        else -> "KWD"
    }

    /** The currency code as the app's language writes it; an unknown code as is. */
    @JvmStatic
    fun getCurrencyString(context: Context?, currency: String): String = when (currency) {
        "AED" -> context!!.getString(R.string.currency_aed)
        "SAR" -> context!!.getString(R.string.currency_sar)
        "KWD" -> context!!.getString(R.string.currency_kwd)
        "BHD" -> context!!.getString(R.string.currency_bhd)
        "EGP" -> context!!.getString(R.string.currency_egp)
        "QAR" -> context!!.getString(R.string.currency_qar)
        else -> currency
    }

    /** A formatted amount with its currency: "KWD 1,234.500", or "1,234.500 د.ك" in Arabic. */
    @JvmStatic
    fun setStringPrice(currency: String, amount: String, context: Context?): String =
        if (LocaleHelper.getLanguage(context).equals("ar", true)) "$amount $currency" else "$currency $amount"
}
