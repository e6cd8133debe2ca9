package com.app.rehlat.common.loginflow

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.rehlat.R
import com.app.rehlat.common.callbacks.CallBackItem
import com.app.rehlat.common.dto.CountryDomain
import com.app.rehlat.common.io.HttpConnectionManager
import com.app.rehlat.common.utils.APIUtils
import com.app.rehlat.common.utils.AppUtils
import com.app.rehlat.common.utils.ConfigUtils
import com.app.rehlat.common.utils.PreferencesManager
import com.app.rehlat.eprofile.dto.WalletProfile
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import org.json.JSONObject

/**
 * The social login a logged-out screen offers: the login popup (the Club Karam invitation), and the
 * Facebook, Google and Twitter logins, each ending in the backend's external login. A login the
 * backend accepts is stored as the logged-in user and reported to the screen's
 * UpdateDataAfterLoginCallback; a refused one shows the backend's message and leaves the user
 * logged out. The screen's callBackItem is not needed: the flow's requests answer through their
 * own lambdas. isPopupCancelable: whether back or a tap outside closes the popup.
 */
class CommonLoginFlow(
    private val mContext: Context,
    private val mActivity: Activity,
    private val mPreferencesManager: PreferencesManager,
    private val mFirebaseAnalytics: FirebaseAnalytics,
    callBackItem: CallBackItem,
    private val version: String,
    private val mHttpConnectionManager: HttpConnectionManager,
    private val isPopupCancelable: Boolean
) {

    private var mUpdateDataAfterLoginCallback: UpdateDataAfterLoginCallback? = null
    private var loginTitle = ""
    private var loginDescription = ""
    private var loginPopupDialog: Dialog? = null

    /** The backend's latest Karam rule for the selected domain, once it has answered. */
    private var latestRule: JSONObject? = null

    fun settingGlobalObjects(domains: MutableList<CountryDomain>?, callback: UpdateDataAfterLoginCallback) {
        mUpdateDataAfterLoginCallback = callback
    }

    /** The popup's wording: "common" from the Help screen ("help") speaks of trips and support. */
    fun settingLoginTitleDescription(type: String, source: String) {
        val help = type == "common" && source == "help"
        loginTitle = mContext.getString(if (help) R.string.login_popup_help_title else R.string.login_popup_title)
        loginDescription = mContext.getString(
            if (help) R.string.login_popup_help_description else R.string.login_popup_description
        )
    }

    fun callingLatestRuleApi() {
        val body = JSONObject().put("Domain", mPreferencesManager.userSelectedDomainName)
        mHttpConnectionManager.post(
            APIUtils.getUrlVersionAppend(mContext, "GetLatestRule", version), body, ConfigUtils.getTokenId(mContext)
        ) { success, answer ->
            if (success && answer != null) {
                latestRule = answer
                showLatestRule()
            }
        }
    }

    /** The popup's buttons hand over to the screen's own login controls of the same service. */
    fun showLoginPopupDialog() {
        val dialog = Dialog(mActivity, R.style.Theme_CustomDialog_dialog)
        dialog.setContentView(R.layout.dialog_login_popup)
        dialog.setCancelable(isPopupCancelable)
        dialog.findViewById<TextView>(R.id.loginPopupTitle).text = loginTitle
        dialog.findViewById<TextView>(R.id.loginPopupDescription).text = loginDescription
        val targets = mapOf(
            R.id.loginPopupFacebookBtn to R.id.loginButton,
            R.id.loginPopupGoogleBtn to R.id.sign_in_button,
            R.id.loginPopupTwitterBtn to R.id.twitterLoginButtonRlty
        )
        for ((button, target) in targets) {
            dialog.findViewById<View>(button).setOnClickListener {
                dialog.dismiss()
                mActivity.findViewById<View>(target)?.performClick()
            }
        }
        dialog.findViewById<View>(R.id.loginPopupCloseBtn).setOnClickListener { dialog.dismiss() }
        loginPopupDialog = dialog
        showLatestRule()
        dialog.show()
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** Hides the login popup (the Club Karam invitation) when it is shown. */
    fun hideHomeClubKaramDialog() {
        if (loginPopupDialog?.isShowing == true) {
            loginPopupDialog?.dismiss()
        }
    }

    /** After a Facebook login: asks the Graph API for the user's e-mail and name and logs in with them. */
    fun settingFaceBookFunctionality() {
        val request = GraphRequest.newMeRequest(
            AccessToken.getCurrentAccessToken(),
            object : GraphRequest.GraphJSONObjectCallback {
                override fun onCompleted(obj: JSONObject?, response: GraphResponse?) {
                    facebookUserDetails(obj, response)
                }
            })
        request.parameters = Bundle().apply { putString("fields", "id,email,first_name,last_name") }
        request.executeAsync()
    }

    /** The Graph API's answer about the signed-in Facebook user. */
    internal fun facebookUserDetails(user: JSONObject?, response: GraphResponse?) {
        if (user == null) {
            showError(response?.error?.errorMessage ?: APIUtils.getErrorMessage(null))
            return
        }
        externalLoginRequest(
            user.optString("email"), user.optString("first_name"), user.optString("last_name"),
            user.optString("id"), "facebook_login"
        )
    }

    fun handleSignInResult(account: GoogleSignInAccount?) {
        externalLoginRequest(
            account?.email.orEmpty(), account?.givenName.orEmpty(), account?.familyName.orEmpty(),
            account?.id.orEmpty(), "google_login"
        )
    }

    fun twitterExternalLoginRequest(email: String, userId: Long, userName: String) {
        externalLoginRequest(email, userName, "", userId.toString(), "twitter_login")
    }

    /** The backend finds or creates the account of the e-mail and answers it. */
    private fun externalLoginRequest(email: String, firstName: String, lastName: String, socialId: String, loginType: String) {
        val body = JSONObject().put("Email", email).put("FirstName", firstName).put("LastName", lastName)
            .put("SocialId", socialId).put("LoginType", loginType)
            .put("Domain", mPreferencesManager.userSelectedDomainName)
        mHttpConnectionManager.post(
            APIUtils.getUrlVersionAppend(mContext, "ExternalLogin", version), body, ConfigUtils.getTokenId(mContext)
        ) { success, answer ->
            if (success && answer != null) {
                storeLoggedInUser(answer, loginType)
            } else {
                showError(APIUtils.getErrorMessage(answer))
            }
        }
    }

    private fun storeLoggedInUser(account: JSONObject, loginType: String) {
        mPreferencesManager.userLoginStatus = true
        mPreferencesManager.logintype = loginType
        mPreferencesManager.setUserProfileDetails(Gson().fromJson(account.toString(), WalletProfile::class.java))
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, Bundle().apply {
            putString(FirebaseAnalytics.Param.METHOD, loginType)
        })
        hideHomeClubKaramDialog()
        mUpdateDataAfterLoginCallback?.updateDataAfterLoginCallBackListener()
    }

    private fun showLatestRule() {
        val ruleText = loginPopupDialog?.findViewById<TextView>(R.id.loginPopupRuleText) ?: return
        val rule = latestRule?.optString("Description").orEmpty()
        ruleText.text = rule
        ruleText.visibility = if (rule.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun showError(message: String) {
        val dialog = AppUtils.displayDialog(mContext, message)
        dialog.findViewById<View>(R.id.dialogLoginBtn).visibility = View.GONE
    }
}
