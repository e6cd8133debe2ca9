/*
 * Builds and shows a hotel payment fare-breakdown dialog as soon as it is constructed, from
 * amounts passed in by the caller. The init block inflates the layout, wires the animated close
 * button and fills the property-fee notice, then calls settingViews. settingViews sums the
 * add-ons, formats each fare row for Arabic or other locales and shows or hides the optional rows.
 * calculateFinalAmt works from the add-on sum and applied Rehlat money that settingViews sets
 * before it is called, so that order of steps must hold.
 */
package com.app.rehlat.hotels.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.rehlat.R
import com.app.rehlat.common.utils.AppUtil
import com.app.rehlat.common.utils.AppUtils
import com.app.rehlat.common.utils.LocaleHelper
import com.app.rehlat.common.utils.PreferencesManager
import com.app.rehlat.fonts.widget.CustomFontTextView
import com.app.rehlat.hotels.common.utils.AppUtils.Companion.spannableWithArColorString
import com.app.rehlat.hotels.common.utils.AppUtils.Companion.spannableWithColorString
import com.app.rehlat.hotels.dao.AddOn
import com.app.rehlat.hotels.hotelBookingSummary.adapter.FareAddOnsAdapter
import com.app.rehlat.hotels.hotelDetails.model.HotelPropertyFee

class HotelsPmtFareDetailsDialog(
    var mContext: Context?,
    var supplierName: String?,
    var isCouponApply: Boolean,
    var isRehlatMoneyApply: Boolean,
    var couponAmount: Double,
    var rehlatMoney: Double,
    var taxandFees: Double,
    var finalPrice: Double,
    var isBankOfferApplied: Boolean,
    var bankOfferCouponAmout: Double,
    var bankOfferCurrence: String,
    var addonlist:List<AddOn>,
    var convenienceAmount: Double = 0.0,
    var hotelPropertyFee: HotelPropertyFee,
    var roomPiceAndTaxPrice: Double = 0.0
) {

    /**
     * Built before the init block runs, so mContext must be non-null here; the init block later
     * casts it to Activity as well.
     */
    var dialog: Dialog = Dialog(mContext!!, R.style.Theme_CustomDialog_dialog)
    /**
     * Running sum of add-on prices, filled by settingViews; it is never reset, so each further
     * call to settingViews adds the prices again and raises the total.
     */
    var addOnAmount: Double = 0.0
    /**
     * Stays 0.0 unless Rehlat money is applied; calculateFinalAmt subtracts this value, not
     * rehlatMoney directly.
     */
    var rMoney: Double = 0.0
    var mPreferencesManager : PreferencesManager? =null

    init {
        dialog.setContentView(R.layout.dialog_hotelspmtfaredetails)
        if (dialog.window!= null)
            // Width is the device width and height fills the screen, replacing the size the dialog
            // theme would give.
            dialog.window!!.setLayout(AppUtils.getDeviceWidth(mContext),WindowManager.LayoutParams.MATCH_PARENT)

        // Must be set before settingViews, which reads the display currency through a non-null
        // assertion.
        mPreferencesManager = PreferencesManager.instance(mContext)
        val popupShow = AnimationUtils.loadAnimation(mContext, R.anim.popup_show)
        val popupHide = AnimationUtils.loadAnimation(mContext, R.anim.popup_hide)
        val fareLayout: LinearLayout = dialog.findViewById(R.id.hotelsfareDetailsParentLayout)
        fareLayout.animation = popupShow


        // Each tap sets a new listener on the shared hide animation, so only the latest one is
        // kept and the dialog is dismissed once, when the hide animation ends.
        dialog.findViewById<RelativeLayout>(R.id.hotelsclose_faredetails).setOnClickListener {
            // Dismiss once the hide animation has finished
            popupHide.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    dialog.dismiss()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            fareLayout.startAnimation(popupHide)
        }

        // With no property fee the amount phrase is cut out of the text; otherwise XXXX becomes
        // the formatted fee, a space and the fee currency, for example a fee of 12.5 gives the
        // two-digit formatted amount followed by the currency code.
        if (hotelPropertyFee.getProtertyFee() == 0.0) {
            dialog.findViewById<AppCompatTextView>(R.id.tv_important_info_text).text =
                mContext!!.getString(R.string.important_information_desc).replace("of XXXX", "")
        } else {
            dialog.findViewById<AppCompatTextView>(R.id.tv_important_info_text)?.text = mContext!!.getString(R.string.important_information_desc).replace("XXXX",AppUtils.decimalFormatAmountWithTwoDigits(mContext!!,hotelPropertyFee.getProtertyFee())+" "+hotelPropertyFee.getPropertyCurrency())

        }

        if (hotelPropertyFee == null)
            dialog.findViewById<RelativeLayout>(R.id.rl_important_info).visibility =
                View.GONE

        settingViews()
        // The dialog is only shown while the owning Activity is not finishing; otherwise it is
        // built and filled but never displayed.
        if(!(mContext as Activity).isFinishing){
            dialog.show()
        }


    }

    /**
     * Fills every fare row from the constructor values. It must run once, after
     * mPreferencesManager is set, because it adds to addOnAmount and sets rMoney before
     * calculating the total.
     */
    fun settingViews(){

        // With an empty add-on list the sum stays 0.0 and the add-on list view gets no adapter.
        if(addonlist.isNotEmpty()){
            for (addon in addonlist){
                addOnAmount += addon.price
            }
            var rvAddons = dialog.findViewById<RecyclerView>(R.id.rv_addons_fare)
            rvAddons.layoutManager = LinearLayoutManager(mContext)
            var adapter = FareAddOnsAdapter(mContext!!,addonlist as ArrayList<AddOn>)
            rvAddons.adapter = adapter

        }


        // Arabic text uses the Arabic spannable helper with the bare currency; other locales add a
        // trailing space after the currency. Tax, coupon and Rehlat money rows use
        // decimalFormatAmount, while room and total rows use decimalFormatAmountWithTwoDigits.
        if (LocaleHelper.getLanguage(mContext).equals("ar", ignoreCase = true)) {
            dialog.findViewById<TextView>(R.id.taxPrice).text = spannableWithArColorString(
                mPreferencesManager!!.displayCurrency, AppUtils.decimalFormatAmount(
                    mContext,
                    taxandFees
                ), 1.2f, "#1e1c66"
            )
        } else {
            dialog.findViewById<TextView>(R.id.taxPrice).text = spannableWithColorString(
                mPreferencesManager!!.displayCurrency + " ", AppUtils.decimalFormatAmount(
                    mContext,
                    taxandFees
                ), 1.2f, "#1e1c66"
            )
        }

        // The convenience fee row is only made visible for a positive amount; zero or negative
        // leaves the layout's own visibility unchanged.
        if (convenienceAmount>0.0){
            dialog.findViewById<LinearLayout>(R.id.convenienceFeeLltContainer).visibility  = View.VISIBLE
            dialog.findViewById<CustomFontTextView>(R.id.convenienceFeeTxt).setText(mPreferencesManager?.displayCurrency + " "+
                    AppUtils.decimalFormatAmount(mContext,convenienceAmount))
        }


        if (isRehlatMoneyApply) {
            rMoney = rehlatMoney
        }

        // The room row shows the combined price minus taxes, for example 120.0 with 20.0 in taxes
        // and fees shows 100.0.
        var roomPicaWithouttax = roomPiceAndTaxPrice - taxandFees

        if (LocaleHelper.getLanguage(mContext).equals("ar", ignoreCase = true)) {
            dialog.findViewById<TextView>(R.id.roomPrice).text = spannableWithArColorString(
                mPreferencesManager!!.displayCurrency, AppUtils.decimalFormatAmountWithTwoDigits(
                    mContext,
                    roomPicaWithouttax
                ), 1.2f, "#1e1c66"
            )
        } else {
            dialog.findViewById<TextView>(R.id.roomPrice).text = spannableWithColorString(
                mPreferencesManager!!.displayCurrency + " ", AppUtils.decimalFormatAmountWithTwoDigits(
                    mContext,
                    roomPicaWithouttax
                ), 1.2f, "#1e1c66"
            )
        }

            // The total row is filled after addOnAmount and rMoney are set above, so
            // calculateFinalAmt includes them.
            if (LocaleHelper.getLanguage(mContext).equals("ar", ignoreCase = true)) {
                dialog.findViewById<TextView>(R.id.farebreakup_total_price).text =
                    spannableWithArColorString(
                        mPreferencesManager!!.displayCurrency, AppUtils.decimalFormatAmountWithTwoDigits(mContext, calculateFinalAmt()), 1.2f,
                        "#1e1c66"
                    )
            } else {
                dialog.findViewById<TextView>(R.id.farebreakup_total_price).text =
                    spannableWithColorString(
                        mPreferencesManager!!.displayCurrency + " ",
                        AppUtils.decimalFormatAmountWithTwoDigits(mContext, calculateFinalAmt()),
                        1.2f,
                        "#1e1c66"
                    )

            }


        // The coupon takes precedence: when both a coupon and a bank offer are flagged, only the
        // coupon amount fills the shared offer row. Both amounts are shown with a leading minus
        // label but are not subtracted by calculateFinalAmt.
        if (isCouponApply) {
            dialog.findViewById<LinearLayout>(R.id.offerlayout).visibility =
                View.VISIBLE


            if (LocaleHelper.getLanguage(mContext).equals("ar", ignoreCase = true)) {
                val spannableDesc =
                    TextUtils.concat("( - ) ", spannableWithArColorString(
                        mPreferencesManager!!.displayCurrency, AppUtils.decimalFormatAmount(mContext, couponAmount), 1.2f,
                        "#1e1c66"
                    ))

                dialog.findViewById<TextView>(R.id.farebreakup_offer_price).text = spannableDesc
            } else {
                val spannableDesc =
                    TextUtils.concat("( - ) ", spannableWithColorString(
                        mPreferencesManager!!.displayCurrency + " ",
                        AppUtils.decimalFormatAmount(mContext, couponAmount),
                        1.2f,
                        "#1e1c66"
                    ))
                dialog.findViewById<TextView>(R.id.farebreakup_offer_price).text = spannableDesc

            }
        } else if (isBankOfferApplied) {
            dialog.findViewById<LinearLayout>(R.id.offerlayout).visibility =
                View.VISIBLE

            if (LocaleHelper.getLanguage(mContext).equals("ar", ignoreCase = true)) {
                val spannableDesc =
                    TextUtils.concat("( - ) ", spannableWithArColorString(
                        mPreferencesManager!!.displayCurrency, AppUtils.decimalFormatAmount(mContext, bankOfferCouponAmout), 1.2f,
                        "#1e1c66"
                    ))

                dialog.findViewById<TextView>(R.id.farebreakup_offer_price).text = spannableDesc
            } else {
                val spannableDesc =
                    TextUtils.concat("( - ) ", spannableWithColorString(
                        mPreferencesManager!!.displayCurrency + " ",
                        AppUtils.decimalFormatAmount(mContext, bankOfferCouponAmout),
                        1.2f,
                        "#1e1c66"
                    ))
                dialog.findViewById<TextView>(R.id.farebreakup_offer_price).text = spannableDesc

            }
        } else {
            dialog.findViewById<LinearLayout>(R.id.offerlayout).visibility =
                View.GONE
        }

        // The Rehlat money row shows the full rehlatMoney value, while the total subtracts rMoney,
        // which holds the same value in this case.
        if (isRehlatMoneyApply) {
            dialog.findViewById<LinearLayout>(R.id.farekaramlayout).visibility =
                View.VISIBLE

            if (LocaleHelper.getLanguage(mContext).equals("ar", ignoreCase = true)) {
                val spannableDesc =
                    TextUtils.concat("( - ) ", spannableWithArColorString(
                        mPreferencesManager!!.displayCurrency, AppUtils.decimalFormatAmount(mContext, rehlatMoney), 1.2f,
                        "#1e1c66"
                    ))

                dialog.findViewById<TextView>(R.id.farebreakup_karampayamt).text =
                    spannableDesc
            } else {
                val spannableDesc =
                    TextUtils.concat("( - ) ", spannableWithColorString(
                        mPreferencesManager!!.displayCurrency + " ",
                        AppUtils.decimalFormatAmount(mContext, rehlatMoney),
                        1.2f,
                        "#1e1c66"
                    ))
                dialog.findViewById<TextView>(R.id.farebreakup_karampayamt).text =
                    spannableDesc

            }
        } else {
            dialog.findViewById<LinearLayout>(R.id.farekaramlayout).visibility =
                View.GONE
        }

        // The bank offer row is always hidden
            dialog.findViewById<LinearLayout>(R.id.bankofferlayout).visibility =
                View.GONE
    }



    /**
     * Adds the combined room and tax price, the add-on sum and the convenience fee, rounds the
     * result to three decimals, subtracts applied Rehlat money and floors the result at zero. For
     * example 120.0 + 15.0 + 5.0 = 140.0; with 30.0 Rehlat money the total is 110.0, and with
     * 200.0 it would be -60.0, so 0.0 is returned.
     */
    private fun calculateFinalAmt():Double{
        var fare = roomPiceAndTaxPrice + addOnAmount+ convenienceAmount
        var totalFare = AppUtil.roundOfNumberTo3Decimals(fare)

       if (isRehlatMoneyApply){
           totalFare -= rMoney
       }
       return if (totalFare < 0.0) 0.0 else totalFare
    }



}
