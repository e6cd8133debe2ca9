/*
 * Shows the signed-in user's name, email and phone from stored preferences and lets them delete
 * the account. Tapping the delete row swaps the account header for a delete header and a feedback
 * panel, and the back arrow on that panel swaps them back. Next opens a DeleteAccountDialog, which
 * calls back into onDeleteMyAccClick and logout. The delete request sends the stored email through
 * the view model; on success the dialog is told, a feedback mail is posted, and logOut clears the
 * session and moves to ProfileActivity after 5000 ms.
 */
package com.app.rehlat.eprofile.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.app.rehlat.R
import com.app.rehlat.common.utils.AppUtil
import com.app.rehlat.common.utils.AppUtils
import com.app.rehlat.eprofile.utils.DeleteAccountCallback
import com.app.rehlat.eprofile.viewmodels.ProfileScreenViewModel
import com.app.rehlat.flights.utils.FlightsApiConstants
import com.app.rehlat.flights.utils.FlightsSiftScience
import com.app.rehlat.ui.BaseActivity
import com.app.rehlat.utils.Constants
import com.app.rehlat.utils.CrossFadeUtils
import com.facebook.login.LoginManager
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_account_settings.*
import org.json.JSONObject
import siftscience.android.Sift

/**
 * Implements DeleteAccountCallback so the dialog can start the delete request and the logout in
 * this activity.
 */
class UserAccountSettingsActivity : BaseActivity(), DeleteAccountCallback {

    lateinit var profileScreenViewModel: ProfileScreenViewModel
    lateinit var mContext: Context

    /**
     * Kept so the delete observer and the delayed navigation can update or close the dialog; it
     * stays null until Next is tapped.
     */
    var dialog: DeleteAccountDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_settings)
        mContext = this

        profileScreenViewModel =
            ViewModelProvider(this).get(ProfileScreenViewModel::class.java)

        tvName.setText(mPreferencesManager.profileUserName + " " + mPreferencesManager.profileUserLastName)
        tvEmail.setText(mPreferencesManager.profileUserMail)
        tvMobile.setText(mPreferencesManager.profilePhoneNumber)

        // Switches to the delete view by hiding the account header, divider view1 and this row,
        // then showing the delete header, the feedback panel and divider view2. ivDeleteAcc
        // reverses exactly these six visibilities.
        rl_deleteAccount.setOnClickListener {
            rl_deleteAccount.visibility = View.GONE
            rlTopAcc.visibility = View.GONE
            view1.visibility = View.GONE
            rlTopDel.visibility = View.VISIBLE
            rlFeedBack.visibility = View.VISIBLE
            view2.visibility = View.VISIBLE
        }

        ivBackAcc.setOnClickListener {
            super.onBackPressed()
        }

        tvNext.setOnClickListener {
            AppUtils.avoidDoubleClickIcon(tvNext)
            // Each tap builds a new dialog and replaces the reference, so later callbacks act on
            // the most recent dialog.
            dialog = DeleteAccountDialog(mContext, mActivity, this)
        }

        ivDeleteAcc.setOnClickListener {
            rl_deleteAccount.visibility = View.VISIBLE
            rlTopAcc.visibility = View.VISIBLE
            view1.visibility = View.VISIBLE
            rlTopDel.visibility = View.GONE
            rlFeedBack.visibility = View.GONE
            view2.visibility = View.GONE
        }
    }

    private fun deleteAccountProfile() {
        try {
            val jsonObject = JsonObject()
            // The stored email is the only value in the request body, sent as {"Email": value}.
            jsonObject.addProperty("Email", mPreferencesManager.profileUserMail)
            // The returned LiveData is observed with this activity as lifecycle owner, so results
            // stop arriving once the activity is destroyed.
            val mDeleteAccountLiveData = profileScreenViewModel.deleteAccountDetails(
                mContext, jsonObject, version
            )
            // On a non-null result the dialog's callback logs out once. The feedback mail reads the
            // checkboxes after logOut, which still works because navigation away waits 5000 ms. A
            // failed or refused delete closes the dialog with an error, so the user can try again.
            mDeleteAccountLiveData.observe(this) {
                if (it != null) {
                    dialog?.afterDeleteResponse()
                    feedBackMail()
                } else {
                    dialog?.remove()
                    Toast.makeText(mContext, mContext.getString(R.string.error_message_500), Toast.LENGTH_LONG).show()
                }
            }
        } catch (exception: Exception) {
            // An exception while building or observing the request is only printed, so no dialog
            // is closed and no message is shown.
            exception.printStackTrace()
        }
    }

    // Joins the checked reasons and the free text into one body and mails it.
    private fun feedBackMail() {

        // Reasons are added in checkbox order with ", " separators. If only box 1 ("A") is checked
        // and the text is empty, the body goes "A" to "A, " and then loses the trailing separator,
        // giving "A". If nothing is checked and the text is empty, it goes ", " to " ".
        var feedbackReview = ""

        if (cb_review1.isChecked) {
            feedbackReview = feedbackReview + cb_review1.text.toString()
        }
        if (cb_review2.isChecked) {
            feedbackReview = feedbackReview.trim() + ", " + cb_review2.text
        }
        if (cb_review3.isChecked) {
            feedbackReview = feedbackReview.trim() + ", " + cb_review3.text
        }
        if (cb_review4.isChecked) {
            feedbackReview = feedbackReview.trim() + ", " + cb_review4.text
        }
        if (cb_review5.isChecked) {
            feedbackReview = feedbackReview.trim() + ", " + cb_review5.text
        }
        // Both branches append the free text in the same way, so the text is included whether or
        // not box 6 is checked.
        if (cb_review6.isChecked) {
            feedbackReview =
                feedbackReview.trim() + ", " + feedbackEditText.text
        } else {
            feedbackReview = feedbackReview.trim() + ", " + feedbackEditText.text
        }

        // Only the comma is removed, so a leading space remains when box 1 was unchecked.
        if (feedbackReview.startsWith(",")) {
            feedbackReview = feedbackReview.substring(1)
        }
        // Drops the separator left behind when the free text is empty.
        if (feedbackReview.endsWith(", ")) {
            feedbackReview = feedbackReview.substring(0, feedbackReview.length - 2)
        }

        try {
            val mJsonObject = JSONObject()
            mJsonObject.put("Subject", "Delete Account MOBAPP")
            mJsonObject.put("Body", feedbackReview)
            mJsonObject.put(
                "To",
                "first.person@company.example," + "second.person@company.example," + "mobile@company.example"
            )
            val emailUrl: String = mContext.getString(R.string.api_sendEmail)
            // The outcome goes to the httpSendEmail callback and is not handled here.
            mHttpConnectionManager.postSendEmailReuest(
                mCallBackItem.httpSendEmail,
                mJsonObject, emailUrl,
                FlightsApiConstants.CreatePnrKeys.CREATEPNRKEYS, version
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called by the dialog once the user confirms deletion.
     */
    override fun onDeleteMyAccClick() {
        deleteAccountProfile()
    }

    override fun logout() {
        logOut()
    }

    private fun logOut() {
        // Preferences are cleared only when the user is marked as logged in. The Sift logout event
        // and the delayed navigation below run in every case.
        if (mPreferencesManager.userLoginStatus) {
            if (mPreferencesManager.logintype.equals("facebook_login", true)) {
                mPreferencesManager.clearUserPreferences()
                mPreferencesManager.cabsUserPhonenumber = Constants.EMPTY_VAL
                LoginManager.getInstance().logOut()
                Sift.unsetUserId()
                Toast.makeText(
                    mContext, mContext.getString(R.string.signout_successfully), Toast.LENGTH_LONG
                ).show()

            } else if (mPreferencesManager.logintype.equals("google_login", true)) {
                // Google sign-out is asynchronous, so the toast, the preference clearing and the
                // Sift reset run in its completion listener rather than at once.
                mGoogleSignInClient.signOut().addOnCompleteListener(mActivity) {
                    Toast.makeText(
                        mContext, mContext.getString(R.string.signout_successfully), Toast.LENGTH_LONG
                    ).show()
                    mPreferencesManager.clearUserPreferences()
                    Sift.unsetUserId()
                }
            } else if (mPreferencesManager.logintype.equals("twitter_login", true)) {
                // This branch only calls AppUtil.clearTwitterCookies. It shows no toast and does
                // not call Sift.unsetUserId here.
                AppUtil.clearTwitterCookies(mContext, mPreferencesManager)
            } else {
                Sift.unsetUserId()
                mPreferencesManager.clearUserPreferences()
                mPreferencesManager.cabsUserPhonenumber = Constants.EMPTY_VAL
                Toast.makeText(
                    mContext, mContext.getString(R.string.signout_successfully), Toast.LENGTH_LONG
                ).show()

            }
        }
        FlightsSiftScience().logoutSiftScienceEvent(mContext, mPreferencesManager)

        // The no-argument Handler posts to the calling thread's looper. After 5000 ms it closes
        // the dialog and cross-fades to ProfileActivity.
        Handler().postDelayed({
            dialog?.remove()
            CrossFadeUtils.crossFadeAnimation(
                mActivity, ProfileActivity::class.java, null,
                true, true
            )
        }, 5000)

    }

}
