/*
 * Runs the help screen: it loads support categories, shows the user's upcoming flight or hotel
 * bookings in a pager with a flights/hotels toggle, shows the latest ticket, wallet balances and a
 * call-us phone list, and, for logged-out users, sets up Facebook, Google and Twitter sign-in
 * through CommonLoginFlow. Network work goes through the presenter, which answers through the
 * SupportView overrides here: setSuccessResponse leads to setCategorySuccessResponse, and
 * getBookingForAppSuccess hands parsing to SearchResultsListAsync. bookingType is the shared state
 * that ties a bookings request to its response, its parsing and the pager's click callback. The
 * flights/hotels toggle stays disabled while a request is in flight, so bookingType cannot change
 * before the matching response is handled. A successful login restarts the activity so the screen
 * is rebuilt in the logged-in state.
 */
package com.app.rehlat.freshdesk.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Spanned
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.app.rehlat.R
import com.app.rehlat.clubkaram.ui.ClubKaramHomeActivity
import com.app.rehlat.clubkaram.ui.TransactionHistoryActivity
import com.app.rehlat.common.analytics.FireBaseAnalyticsTracker
import com.app.rehlat.common.analytics.NewLoginFirebaseEventTracker
import com.app.rehlat.common.analytics.RewardsFirebaseEventTracker
import com.app.rehlat.common.callbacks.CallBackItem
import com.app.rehlat.common.dto.CallUsBean
import com.app.rehlat.common.dto.CountryDomain
import com.app.rehlat.common.loginflow.CommonLoginFlow
import com.app.rehlat.common.loginflow.UpdateDataAfterLoginCallback
import com.app.rehlat.common.ui.Application
import com.app.rehlat.common.utils.APIUtils
import com.app.rehlat.common.utils.AppUtils
import com.app.rehlat.common.utils.AutoScrollViewPager.CirclePageIndicator
import com.app.rehlat.common.utils.ConfigUtils
import com.app.rehlat.common.utils.Constants
import com.app.rehlat.common.utils.CountriesList
import com.app.rehlat.common.utils.LocaleHelper
import com.app.rehlat.common.utils.WebEngageConstantKeys
import com.app.rehlat.flights.utils.ShellLoadingLayout
import com.app.rehlat.flights.utils.phone.Country
import com.app.rehlat.fonts.widget.CustomFontTextView
import com.app.rehlat.freshdesk.adapter.CategoryAdapter
import com.app.rehlat.freshdesk.adapter.HotelsSupportTripsPagerAdapter
import com.app.rehlat.freshdesk.adapter.SupportPhoneListItemAdapter
import com.app.rehlat.freshdesk.adapter.SupportTripsPagerAdapter
import com.app.rehlat.freshdesk.model.Category
import com.app.rehlat.freshdesk.model.CustomFields
import com.app.rehlat.freshdesk.model.Ticket
import com.app.rehlat.freshdesk.presenter.SupportInteractorImpl
import com.app.rehlat.freshdesk.presenter.SupportPresenter
import com.app.rehlat.freshdesk.presenter.SupportPresenterImpl
import com.app.rehlat.freshdesk.utils.SearchSolutionsDialog
import com.app.rehlat.freshdesk.view.SupportView
import com.app.rehlat.home.ui.HomeActivity
import com.app.rehlat.home.utils.CallSupportDialog
import com.app.rehlat.hotels.callbacks.CallBackUtils
import com.app.rehlat.hotels.io.HttpConnectionManager
import com.app.rehlat.mytrips.dao.TripsResultsDao
import com.app.rehlat.mytrips.dto.MyTripsBean
import com.app.rehlat.mytrips.ui.MyTripsDashBoardActivity
import com.app.rehlat.referandearn.ui.NewReferAndEarnActivity
import com.app.rehlat.rewards.common.RewardsWebEngaeEventTracking
import com.app.rehlat.ui.BaseActivity
import com.app.rehlat.utils.CrossFadeUtils
import com.app.rehlat.utils.DebugUtil
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.ApiException
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import com.webengage.sdk.android.User
import com.webengage.sdk.android.WebEngage

import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_new_support.*

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response

class SupportScreenActivity : BaseActivity(), SupportView {

    /**
     * Built by setDomainMapping and passed into commonLoginFlow. It is only filled on the
     * logged-out path of onCreate, so it stays null for logged-in users.
     */
    private var countryDomainList: MutableList<CountryDomain>? = null
    /**
     * Per-domain entries added by preparingDomainName. setDomainMapping replaces this list with a
     * fresh one on each call, so entries never pile up across calls.
     */
    private var domainWiseKaramPointsBeen: MutableList<CountryDomain> = java.util.ArrayList()
    /**
     * Created only in onCreate's logged-out branch. For a logged-in user it stays null, and every
     * commonLoginFlow?. call, such as the popup from supportsignin or hideHomeClubKaramDialog,
     * then does nothing.
     */
    private var commonLoginFlow: CommonLoginFlow? = null
    /**
     * Read only while the Google button is set up. Its scopes are copied to the button only when
     * it is non-null and has a non-empty scope array.
     */
    var gso: GoogleSignInOptions? = null
    /**
     * Created only on the logged-out path. onActivityResult dereferences it with !! for request
     * code 140, and otherwise forwards to it only when isTwitterClick is set and it is non-null.
     */
    private var client: TwitterAuthClient? = null
    private val tag = "SupportScreenActivity"
    /**
     * Assigned `this` early in onCreate. The many mContext!! uses below depend on onCreate having
     * run first.
     */
    private var mContext: Context? = null
    /**
     * Built with this activity as the view, so the presenter's results come back through the
     * SupportView overrides in this class.
     */
    private var supportPresenter: SupportPresenter? = null
    /**
     * Facebook callback registry. onActivityResult hands it any result that the Google or Twitter
     * branches do not claim.
     */
    private var callbackManager: CallbackManager? = null
    private var mCategoryList: ArrayList<Category> = ArrayList()
    /**
     * Filtered flight bookings, at most 5, rebuilt in SearchResultsListAsync.onPostExecute. The
     * toggle reuses this list when it is non-empty instead of requesting again.
     */
    private var flightsMyTripsBeanList: ArrayList<MyTripsBean> = ArrayList()
    /**
     * Filtered hotel bookings, capped at 5 and cached the same way as the flight list.
     */
    private var hotelsMyTripsBeanList: ArrayList<MyTripsBean> = ArrayList()
    /**
     * Every ticket from the last successful recent-tickets response. It is passed to
     * TicketListActivity and stays empty until setRecentTicketSuccess runs.
     */
    private var ticketList: ArrayList<Ticket> = ArrayList()
    /**
     * "f" for flights or "h" for hotels, and empty until the first request. It must be set before
     * bookingsApiRequest, because getBookingForAppSuccess, SearchResultsListAsync and
     * viewPagerCallBack all read it when they run.
     */
    private var bookingType = ""
    private var mCountrys: ArrayList<Country> = ArrayList()
    private var loginButton: LoginButton? = null
    /**
     * Taken from the "comingfromhotelssidemenu" intent extra, with false as the default.
     */
    private var isItComingFromHotelsSidemenu = false
    /**
     * Routes generic activity results to the Twitter client. The Twitter button sets it to true; a
     * Facebook success or a Google button click resets it to false.
     */
    private var isTwitterClick = false
    /**
     * Request code used when the Google sign-in intent is started, and matched in
     * onActivityResult.
     */
    private val RC_SIGN_IN = 9001
    /**
     * Becomes true once a non-empty category list has been shown. Until then, taps on the recent
     * conversation card are ignored.
     */
    private var isCategoryListLoaded = false
    /**
     * Only ever cleared, by the two dismiss handlers of the refer/wallet overlay.
     */
    private var isKaramnReferDailogshow = false
    private var httpConnectionManager: HttpConnectionManager? = null

    /**
     * Called by the login flow after a successful login. It keeps the current intent, finishes,
     * and starts that intent again, so onCreate runs anew and takes the logged-in branches.
     */
    val updateDataAfterLoginCallback = object : UpdateDataAfterLoginCallback {
        override fun updateDataAfterLoginCallBackListener() {
            // The intent is captured before finish() so the same extras are reused for the
            // restart.
            val intent = intent
            finish()
            startActivity(intent)
        }
    }

    /**
     * Builds the whole screen. The order of calls matters: callbackManager must exist before the
     * Facebook button registers, mCountrys must be filled before the phone list is built, and
     * setDomainMapping must run before CommonLoginFlow receives its domain list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before anything else so that the Facebook LoginButton, registered further down,
        // has a callback registry to attach to.
        callbackManager = CallbackManager.Factory.create()

        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.activity_new_support)
        window.statusBarColor = ContextCompat.getColor(this, R.color.new_theme_color)
        // The toggle starts unchecked, which means flights, and stays disabled until the first
        // bookings response re-enables it.
        bookingtype_checkbox?.isChecked = false
        bookingtype_checkbox?.isEnabled = false
        bookingtype_checkbox?.isClickable = false
        // The flights label gets the highlight colour and the hotels label the plain one, matching
        // the unchecked state set just above.
        flightstext?.setTextColor(Color.parseColor("#FF6A00"))
        hotelstext?.setTextColor(Color.parseColor("#1e1c66"))
        mContext = this
        val country = CountriesList(this)
        // get() waits for the country task's result, so mCountrys is ready before the call-us list
        // matches names against it. A null result keeps the empty list.
        val countryList = country.CountryList().execute().get()
        if (countryList != null) {
            mCountrys = countryList
        }
        httpConnectionManager = HttpConnectionManager(mContext)
        // The version number is sent with the bookings and wallet presenter requests.
        version = ConfigUtils.getVersionNumber(mContext)
        if (intent != null && intent.extras != null) {
            val extras = intent.extras!!
            isItComingFromHotelsSidemenu = extras.getBoolean("comingfromhotelssidemenu", false)
        }
        // The presenter must exist before callSupportCategoryApiCall, bookingsApiRequest and
        // requestForGetWalletPoints use it through ?. calls.
        supportPresenter = SupportPresenterImpl(this, SupportInteractorImpl())
        // Does nothing while offline, so no category shimmer appears in that case.
        callSupportCategoryApiCall()
        val tabLayout = findViewById<TabLayout>(R.id.tabs)
        // The club icon comes in Arabic and English artwork, chosen by the current app language.
        if (LocaleHelper.getLanguage(mContext!!).equals("ar", true)) {
            referkaramimg.setImageDrawable(
                AppCompatResources.getDrawable(
                    mContext!!,
                    R.drawable.ic_clubkaram_icon_ar
                )
            )
        } else {
            referkaramimg.setImageDrawable(
                AppCompatResources.getDrawable(
                    mContext!!,
                    R.drawable.ic_clubkaram_icon_en
                )
            )
        }
        // Tab index 3 is both passed to setupTabIcons and selected before setUpTabClicks runs, so
        // listeners added by setUpTabClicks do not see this first selection.
        if (mContext != null) {
            setupTabIcons(
                tabLayout,
                mContext!!,
                mActivity,
                mPreferencesManager,
                3
            )
            tabLayout.getTabAt(3)?.select()
            setUpTabClicks(tabLayout, mContext!!)
        }
        // Wallet balances are fetched only for a logged-in user. Otherwise the karam views keep
        // their layout defaults.
        if (mPreferencesManager.userLoginStatus) {
            requestForGetWalletPoints()
        }
        // Both login states log the same reward-icon events and open ClubKaramHomeActivity. For a
        // logged-in user commonLoginFlow is null, so the hide call does nothing.
        referkaramimg.setOnClickListener {
            commonLoginFlow?.hideHomeClubKaramDialog()
            if (mPreferencesManager.userLoginStatus) {
                RewardsFirebaseEventTracker(mActivity).rewardIconHomeScreen(mPreferencesManager)
                RewardsWebEngaeEventTracking.rewardIconHomeScreen(mPreferencesManager)
                CrossFadeUtils.crossFadeAnimation(
                    mActivity,
                    ClubKaramHomeActivity::class.java,
                    null,
                    false,
                    false
                )
            } else {
                RewardsFirebaseEventTracker(mActivity).rewardIconHomeScreen(mPreferencesManager)
                RewardsWebEngaeEventTracking.rewardIconHomeScreen(mPreferencesManager)
                CrossFadeUtils.crossFadeAnimation(
                    mActivity,
                    ClubKaramHomeActivity::class.java,
                    null,
                    false,
                    false
                )
            }
        }

        // Each support shortcut is a one-tap action: feedback, the FAQ web page, the user guide
        // web page, or the call dialog.
        expressSupportLayout.setOnClickListener(View.OnClickListener {
            AppUtils.feedBack(mContext)
        })

        faqLinearLayout.setOnClickListener(View.OnClickListener {
            AppUtils.launchWebView(mContext, mContext?.getString(R.string.faq_url))
        })

        user_guide_llyt.setOnClickListener(View.OnClickListener {
            AppUtils.launchWebView(mContext, mContext?.getString(R.string.userguid_url))
        })


        call_support_llyt.setOnClickListener(View.OnClickListener {
            CallSupportDialog(this, mActivity)
        })
        // The bookings and tickets section depends on a stored profile email, not on
        // userLoginStatus. With an email present, the sign-in prompt is hidden and, when online,
        // flight bookings and recent tickets are requested.
        if (mPreferencesManager.profileUserMail != null && mPreferencesManager.profileUserMail.isNotEmpty()) {
            supportloginllyt.visibility = LinearLayout.GONE
            if (AppUtils.isOnline(mContext)) {
                // Flights are the default. bookingType is set first because the response handler
                // reads it to choose the JSON array.
                bookingType = "f"
                bookingsApiRequest(bookingType)
                apiCallForRecentTickets()
            }

        } else {
            // Without an email there is nothing to look up, so the trips pager and the
            // flights/hotels toggle are hidden.
            supportloginllyt.visibility = LinearLayout.VISIBLE
            availableSupportTripsLayout.visibility = RelativeLayout.GONE
            bookingtyperelayout.visibility = RelativeLayout.GONE
        }
        // Opens the ticket list with whatever ticketList holds at tap time. That is an empty list
        // if tickets have not loaded.
        recentrlyt.setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("ticketlist", ticketList)
            CrossFadeUtils.crossFadeAnimation(
                mActivity,
                TicketListActivity::class.java,
                bundle,
                false,
                false
            )

        }

        // Records whether any flight or hotel trips are cached locally. Only the offline overlay
        // reads it, to decide whether to offer the My Trips link. Any exception from the DAO
        // leaves it false.
        var iscahedatavailable = false
        try {
            val tripsResultsDao = TripsResultsDao(mContext!!)
            val flightTripsJsonArray = tripsResultsDao.getFlightTripsJsonArray()
            val hotelsTripsJsonArray = tripsResultsDao.getHotelsTripsJsonArray()
            if ((flightTripsJsonArray != null && flightTripsJsonArray.length() > 0) || (hotelsTripsJsonArray != null && hotelsTripsJsonArray.length() > 0)) {
                iscahedatavailable = true
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // When offline, the divider strip is shown and the offline overlay opens after a 1000 ms
        // delay.
        if (!AppUtils.isOnline(mContext)) {
            findViewById<View>(R.id.footerDividerStrip).visibility = View.VISIBLE
            Handler().postDelayed({
                openOfflinealertlayoverDialog(iscahedatavailable)
            }, 1000)
        } else {
            findViewById<View>(R.id.footerDividerStrip).visibility = View.GONE
        }
        // Unchecked means flights and checked means hotels. While offline, the checkbox changes
        // state but nothing else happens. While online, a cached non-empty list is shown right
        // away; otherwise a new request is made, which disables the toggle until it is answered.
        bookingtype_checkbox?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (AppUtils.isOnline(mContext)) {
                // The flight branch mirrors the hotel branch below, apart from the adapter class
                // and the list it uses.
                if (!isChecked) {
                    flights_indicator?.setTextColor(Color.parseColor("#FF6A00"))
                    hotels_indicator?.setTextColor(Color.parseColor("#1e1c66"))
                    bookingType = "f"
                    if (flightsMyTripsBeanList.size > 0) {
                        notripsalerttext?.visibility = CustomFontTextView.GONE
                        supporttrips_viewpager?.visibility = ViewPager.VISIBLE
                        val pagerAdapter = SupportTripsPagerAdapter(
                            mContext,
                            flightsMyTripsBeanList,
                            viewPagerCallBack
                        )
                        supporttrips_viewpager?.adapter = pagerAdapter
                        // The indicator is attached at page 0 with the cached list's size.
                        circlePageIndicator?.setViewPager(
                            supporttrips_viewpager,
                            0,
                            flightsMyTripsBeanList.size
                        )
                        circlePageIndicator?.visibility = CirclePageIndicator.VISIBLE
                    } else {
                        bookingsApiRequest(bookingType)
                    }


                } else {
                    flights_indicator?.setTextColor(Color.parseColor("#1e1c66"))
                    hotels_indicator?.setTextColor(Color.parseColor("#FF6A00"))
                    bookingType = "h"
                    if (hotelsMyTripsBeanList.size > 0) {
                        notripsalerttext?.visibility = CustomFontTextView.GONE
                        supporttrips_viewpager?.visibility = ViewPager.VISIBLE
                        val pagerAdapter = HotelsSupportTripsPagerAdapter(
                            mContext,
                            hotelsMyTripsBeanList,
                            viewPagerCallBack
                        )
                        supporttrips_viewpager?.adapter = pagerAdapter
                        circlePageIndicator?.setViewPager(
                            supporttrips_viewpager,
                            0,
                            hotelsMyTripsBeanList.size
                        )
                        circlePageIndicator?.visibility = CirclePageIndicator.VISIBLE
                    } else {
                        bookingsApiRequest(bookingType)
                    }

                }
            }
        }
        try {

            // Parses the stored call-us timings off the main thread. If the stored value is not a
            // valid JSON array, the JSONArray constructor throws here and the task never runs, so
            // the phone icon gets no click listener.
            val parseCallUsTimingsBeans = ParseCallUsTimingsBeanList()
            parseCallUsTimingsBeans.execute(JSONArray(mPreferencesManager.callUsTimings))
        } catch (ex: Exception) {
            ex.message
        }

        // Sets paymentNavigation to "support" and reapplies the saved locale, then opens the login
        // popup. The popup appears only when commonLoginFlow exists, which means only for
        // logged-out users.
        supportsignin.setOnClickListener {
            mPreferencesManager.paymentNavigation = "support"
            LocaleHelper.setLocale(mContext, LocaleHelper.getLanguage(mContext))
            commonLoginFlow?.showLoginPopupDialog()
            NewLoginFirebaseEventTracker(mActivity).newLoginSourceEventCalling(
                mPreferencesManager,
                "Help"
            )
        }
        // Hides the soft keyboard in case the search field would otherwise raise it when the
        // screen opens.
        val inputManager = mContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(searchCatogoryEdittext?.windowToken, 0)
        // The solution search row is hidden for Arabic.
        if (LocaleHelper.getLanguage(mContext).equals("ar", ignoreCase = true)) {
            searchsolutionLlyt?.visibility = LinearLayout.GONE
        }

        //fire base screen tracking
        val fireBaseAnalyticsTracker = FireBaseAnalyticsTracker(mActivity)
        fireBaseAnalyticsTracker.trackCurrentScreen("Support Home")

        // The login wiring below is built only for logged-out users; logged-in users skip all of
        // it.
        if (!mPreferencesManager.userLoginStatus) {
            val mFbaseAnalytics = FirebaseAnalytics.getInstance(this)
            val callBackItem = CallBackItem()
            // This login flow uses the common.io connection manager and a local version value,
            // separate from the hotels HttpConnectionManager kept in the field.
            val httpConnectionManager = com.app.rehlat.common.io.HttpConnectionManager(mContext)
            val version = ConfigUtils.getVersionNumber(mContext)

            // Clears any leftover Facebook session before the login flow is set up.
            LoginManager.getInstance().logOut()
            // The domain list must be built before settingGlobalObjects receives it along with the
            // restart callback.
            countryDomainList = setDomainMapping()
            commonLoginFlow = CommonLoginFlow(mContext!!, mActivity,
                mPreferencesManager, mFbaseAnalytics, callBackItem,
                version, httpConnectionManager, false
            )
            commonLoginFlow?.settingGlobalObjects(countryDomainList, updateDataAfterLoginCallback)
            commonLoginFlow?.settingLoginTitleDescription("common", "help")
            commonLoginFlow?.callingLatestRuleApi()

            // The persisted flag is set before the popup is shown, so the automatic login popup
            // appears only once across launches. After that, only the sign-in button opens it.
            if (!mPreferencesManager.loginPopupDisplayStatus) {
                mPreferencesManager.loginPopupDisplayStatus = true
                commonLoginFlow?.showLoginPopupDialog()
                NewLoginFirebaseEventTracker(mActivity).newLoginSourceEventCalling(
                    mPreferencesManager,
                    "Help"
                )
            }

            // While offline, an overlay covers the Facebook area, and its empty click listener
            // absorbs taps so the button underneath cannot be pressed.
            if (!AppUtils.isOnline(mContext)) {
                this.overlayFaceBookRlyt.visibility = RelativeLayout.VISIBLE
                this.overlayFaceBookRlyt.setOnClickListener {

                }
            } else {
                this.overlayFaceBookRlyt.visibility = RelativeLayout.GONE
            }
            loginButton = findViewById<LoginButton>(R.id.loginButton)

            // The Facebook button asks for the email, public_profile and user_friends read
            // permissions.
            loginButton?.setReadPermissions(listOf("email", "public_profile", "user_friends"))
            loginButton?.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {

                // Hands the completed Facebook login to the shared login flow and clears
                // isTwitterClick, so later activity results go to the Facebook callback registry.
                override fun onSuccess(loginResult: LoginResult) {
                    isTwitterClick = false
                    commonLoginFlow?.settingFaceBookFunctionality()

                }

                override fun onCancel() {

                }

                // Facebook errors are shown as a long toast that includes the exception text.
                override fun onError(exception: FacebookException) {
                    Toast.makeText(this@SupportScreenActivity, "onError $exception", Toast.LENGTH_LONG)
                        .show()
                }
            })
            // The Google button uses the standard size, and it gets the scopes from gso only when
            // gso has a non-empty scope array.
            val signInButton = findViewById<SignInButton>(R.id.googleplusLoginButton)
            signInButton.setSize(SignInButton.SIZE_STANDARD)
            if (gso != null) {
                if (gso?.scopeArray != null) {
                    if (gso?.scopeArray?.size != 0)
                        signInButton.setScopes(gso!!.scopeArray)
                }
            }
            // The Google sign-in result returns through onActivityResult under RC_SIGN_IN.
            sign_in_button.setOnClickListener {
                isTwitterClick = false
                signIn()
            }

            // The Twitter client is created last, after the login flow that uses it.
            client = TwitterAuthClient()
            twitterLoginfunctionality()
        }
    }

    /**
     * Back does not pop this activity. It always cross-fades to HomeActivity.
     */
    override fun onBackPressed() {
        CrossFadeUtils.crossFadeAnimation(mActivity, HomeActivity::class.java, null, true, true)
    }

    /**
     * The back-arrow listener is set again on every resume and sends taps through the same path as
     * the system back.
     */
    override fun onResume() {
        super.onResume()
        support_back_btn.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })
    }

    /**
     * The shimmer is shown only when a request is actually made. It stays visible until
     * setSuccessResponse, setCategorySuccessResponse or setErrorResponse hides it.
     */
    private fun callSupportCategoryApiCall() {
        if (AppUtils.isOnline(mContext)) {
            showProgress()
            supportPresenter?.callSupportCategory(mContext!!)
        }
    }

    override fun showProgress() {
        categories_shimmer_layout.visibility = ShellLoadingLayout.VISIBLE
    }

    override fun hideProgress() {
        categories_shimmer_layout.visibility = ShellLoadingLayout.GONE
    }

    /**
     * Finds the first top-level category whose name is "mobile app", ignoring case. If one is
     * found, that category's id and the lowercase language code are sent to load its
     * sub-categories, and the shimmer stays up until the second response. For example, for a list
     * [Flights, Mobile App] the second category's id is sent. With no match, the shimmer is hidden
     * and the fallback support layout is shown instead of the category grid.
     */
    override fun setSuccessResponse(categoryList: ArrayList<Category>) {
        var isMobileAppAvaliable = false
        var category: Category? = null
        // The loop leaves category on the last item checked, but it is used only when a match set
        // the flag and broke out of the loop.
        for (i in categoryList.indices) {
            category = categoryList.get(i)
            if (category.name != null && category.name.toLowerCase(Locale.ENGLISH).equals("mobile app", true)) {
                isMobileAppAvaliable = true
                break
            }
        }
        if (isMobileAppAvaliable) {
            if (AppUtils.isOnline(mContext)) {
                supportPresenter?.callMobileAppSupportCategory(
                    mContext!!,
                    category?.id.toString(), LocaleHelper.getLanguage(mContext!!).toLowerCase(Locale.ENGLISH)
                )
            }
        } else {
            hideProgress()
            supportcategory_llyt.visibility = NestedScrollView.GONE
            support_llyt.visibility = NestedScrollView.VISIBLE
        }
    }

    /**
     * The error text passed in is not shown. Every category failure shows the generic server-error
     * message with only the cancel button.
     */
    override fun setErrorResponse(error: String) {
        val mDialog = AppUtils.displayDialog(mContext, mContext?.getString(R.string.error_message_500))
        mDialog.findViewById<View>(R.id.dialogLoginBtn).visibility = View.GONE
        mDialog.findViewById<View>(R.id.dialogCencelBtn).setOnClickListener {
            mDialog.dismiss()
        }
        hideProgress()
        categories_shimmer_layout.visibility = ShellLoadingLayout.GONE
    }

    /**
     * Shows the sub-categories in a two-column grid. A non-empty list is stored both here and on
     * the Application object, enables the search and raise-query actions, and sets
     * isCategoryListLoaded so the recent conversation card becomes tappable. An empty list falls
     * back to the general support layout.
     */
    override fun setCategorySuccessResponse(categoryList: ArrayList<Category>) {
        hideProgress()
        val layoutManager = GridLayoutManager(mContext, 2)
        category_recyclerview.layoutManager = layoutManager
        category_recyclerview.setHasFixedSize(true)
        if (categoryList.size > 0) {
            category_recyclerview.visibility = RecyclerView.VISIBLE
            searchCategorySelection()
            mCategoryList = categoryList
            (mContext?.applicationContext as Application).categoryList = categoryList
            val adapter = CategoryAdapter(mActivity, mContext!!, categoryList)
            category_recyclerview.adapter = adapter
            isCategoryListLoaded = true
        } else {
            category_recyclerview.visibility = RecyclerView.GONE
            supportcategory_llyt.visibility = NestedScrollView.GONE
            support_llyt.visibility = NestedScrollView.VISIBLE
        }
    }

    /**
     * Called only after a non-empty category list arrives, so the search field and the raise-query
     * button do nothing before that.
     */
    private fun searchCategorySelection() {
        searchCatogoryEdittext!!.setOnClickListener {
            SearchSolutionsDialog(mContext!!, mActivity)
        }

        raisaquerybtn.setOnClickListener {
            CrossFadeUtils.crossFadeAnimation(
                mActivity,
                RaiseQueryActivity::class.java,
                null,
                false,
                false
            )
        }
    }

    /**
     * Disables the toggle and shows the shimmer until a response handler re-enables it. The
     * request body carries the profile email, the "f" or "h" flag, and the stored token id, and is
     * sent with the app version.
     */
    private fun bookingsApiRequest(mFlightOrHotel: String) {
        try {
            bookingtype_checkbox?.isEnabled = false
            bookingtype_checkbox?.isClickable = false
            supporttrips_shimmer_list_layout?.visibility = LinearLayout.VISIBLE
            supporttrips_viewpager?.visibility = ViewPager.VISIBLE
            notripsalerttext?.visibility = CustomFontTextView.GONE
            circlePageIndicator?.visibility = CirclePageIndicator.VISIBLE

            var requestObject = JsonObject()
            DebugUtil.debugMessage(
                tag,
                "---------------GET  USER ID-->>>>>>>>-->>>" + mPreferencesManager.profileUserId
            )
            requestObject.addProperty("EmailId", mPreferencesManager.profileUserMail)
            requestObject.addProperty("FlightOrHotel", mFlightOrHotel)
            val tokenId = ConfigUtils.getTokenId(mContext)
            requestObject.addProperty("tokenId", tokenId)
            supportPresenter?.getBookingsForAppApiRequest(mContext!!, requestObject, version)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }


    }

    /**
     * Shows the ticket shimmer and hides the conversation card until setRecentTicketSuccess or
     * setRecentTicketError decides what to show.
     */
    private fun apiCallForRecentTickets() {
        try {
            recentticketshimmerlyout.visibility = ShellLoadingLayout.VISIBLE
            recentconversationllyt.visibility = LinearLayout.GONE
            val emailId = mPreferencesManager.profileUserMail
            supportPresenter?.getRecentTickets(mContext!!, emailId)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Turns a pager position into a booking id from the list that matches bookingType. Flights use
     * the numeric id as a string and hotels use hotelBookingId. The id is passed to
     * RaiseQueryActivity under "bookingid", so the tapped page and the current list must line up.
     */
    private val viewPagerCallBack: CallBackUtils.ViewPagerCallBack =
        object : CallBackUtils.ViewPagerCallBack {
            override fun viewPagerCallback(postion: Int) {
                var id = ""
                if (bookingType.equals("f", true)) {
                    id = flightsMyTripsBeanList.get(postion).id.toString()
                } else {
                    id = hotelsMyTripsBeanList.get(postion).hotelBookingId
                }
                val bundle = Bundle()
                bundle.putString("bookingid", id)
                CrossFadeUtils.crossFadeAnimation(
                    mActivity,
                    RaiseQueryActivity::class.java,
                    bundle,
                    false,
                    false
                )
            }
        }

    /**
     * Registered on mCallBackItem by requestForGetWalletPoints. It reads only the first element of
     * the array. Both balances default to a formatted 0.0, a missing or null field keeps that
     * default, and a present field is also sent to WebEngage as its raw double.
     */
    private val httpGetWalletPointsCallBack: com.app.rehlat.common.callbacks.CallBackUtils.HttpGetWalletPointsCallBack =
        object : com.app.rehlat.common.callbacks.CallBackUtils.HttpGetWalletPointsCallBack {
            override fun setSuccessResponse(jsonArray: JSONArray?) {
                try {
                    val tempDomain = AppUtils.getCurrencyUsingDomainName(mPreferencesManager.userSelectedDomainName)
                    var currency = AppUtils.getCurrencyString(mContext, tempDomain)
                    var karamcashpoints = AppUtils.setStringPrice(
                        currency,
                        AppUtils.decimalFormatAmount(mContext, 0.0),
                        mContext
                    )
                    var karamplusca = AppUtils.setStringPrice(
                        currency,
                        AppUtils.decimalFormatAmount(mContext, 0.0),
                        mContext
                    )
                    var user: User = WebEngage.get().user()
                    // An empty or null array skips the parsing, but the zero values below are
                    // still displayed.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        val jsonObject = jsonArray.getJSONObject(0)
                        if (!jsonObject.isNull("totalNonPromotionalPoints")) {
                            user.setAttribute(
                                WebEngageConstantKeys.GeneralKeys.KARAMPLUSCASH,
                                jsonObject.getDouble("totalNonPromotionalPoints")
                            )
                            // The real amount is displayed only when its integer part is non-zero.
                            // For example, 12.5 is shown as 12.5, while 0.75 truncates to 0 and is
                            // displayed as 0.0, even though the WebEngage attribute above received
                            // 0.75.
                            karamplusca =
                                if (jsonObject.getDouble("totalNonPromotionalPoints").toInt() != 0) {
                                    AppUtils.setStringPrice(
                                        currency,
                                        AppUtils.decimalFormatAmount(mContext, jsonObject.getDouble("totalNonPromotionalPoints")),
                                        mContext
                                    )
                                } else {
                                    AppUtils.setStringPrice(
                                        currency,
                                        AppUtils.decimalFormatAmount(mContext, 0.0),
                                        mContext
                                    )
                                }
                        } else {
                            karamplusca = AppUtils.setStringPrice(
                                currency,
                                AppUtils.decimalFormatAmount(mContext, 0.0),
                                mContext
                            )
                        }
                        // The second balance follows the same rules as the first: null keeps zero,
                        // and an integer part of 0 is displayed as 0.0.
                        if (!jsonObject.isNull("totalPromotionalPoints")) {
                            user.setAttribute(
                                WebEngageConstantKeys.GeneralKeys.KARAMCASH,
                                jsonObject.getDouble("totalPromotionalPoints")
                            )
                            karamcashpoints =
                                if (jsonObject.getDouble("totalPromotionalPoints").toInt() != 0) {
                                    AppUtils.setStringPrice(
                                        currency,
                                        AppUtils.decimalFormatAmount(mContext, jsonObject.getDouble("totalPromotionalPoints")),
                                        mContext
                                    )
                                } else {
                                    AppUtils.setStringPrice(
                                        currency,
                                        AppUtils.decimalFormatAmount(mContext, 0.0),
                                        mContext
                                    )
                                }
                        } else {
                            karamcashpoints = AppUtils.setStringPrice(
                                currency,
                                AppUtils.decimalFormatAmount(mContext, 0.0),
                                mContext
                            )
                        }
                    }
                    // Any success, even one with no data, switches both balances from their alert
                    // text to the value views.
                    karamplustext?.visibility = CustomFontTextView.VISIBLE
                    karamplusalerttext?.visibility = CustomFontTextView.GONE
                    karamplustext?.text = karamplusca
                    hundrepertextrlyt?.visibility = CustomFontTextView.VISIBLE
                    karamtext?.visibility = CustomFontTextView.VISIBLE
                    karamalerttext?.visibility = CustomFontTextView.GONE
                    karamtext?.text = karamcashpoints
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            // Shows the server's error message with the login button hidden.
            override fun setErrorJson(jsonObject: JSONObject?) {
                val errorMessage = APIUtils.getErrorMessage(jsonObject)
                val dialog = AppUtils.displayDialog(mContext, errorMessage)
                dialog.findViewById<TextView>(R.id.dialogLoginBtn).visibility = View.GONE
            }
        }

    /**
     * Opens the refer-and-wallet overlay: the backdrop fades in and the inner panel slides up.
     * Tapping the expand image or the backdrop reverses both animations. The views are set to GONE
     * before their exit animation starts.
     */
    private fun showHomeReferKaramDialog() {
        val fadein = AnimationUtils.loadAnimation(mContext, R.anim.fadein)
        homereferkaramllyt?.visibility = LinearLayout.VISIBLE
        homereferkaramllyt.startAnimation(fadein)
        val slideup = AnimationUtils.loadAnimation(mContext, R.anim.up_from_bottom)
        innerhomereferkaramllyt?.visibility = LinearLayout.VISIBLE
        innerhomereferkaramllyt.startAnimation(slideup)
        overlayreferearnexpand_img.setColorFilter(
            ContextCompat.getColor(
                mContext!!,
                R.color.txt_color
            )
        )
        overlayreferearnexpand_img.setOnClickListener {
            innerhomereferkaramllyt?.visibility = LinearLayout.GONE
            val slidedown = AnimationUtils.loadAnimation(mContext, R.anim.slidedown)
            innerhomereferkaramllyt.startAnimation(slidedown)
            isKaramnReferDailogshow = false
            homereferkaramllyt?.visibility = LinearLayout.GONE
            val fadeout = AnimationUtils.loadAnimation(mContext, R.anim.fadeout)
            homereferkaramllyt.startAnimation(fadeout)
        }
        homereferkaramllyt.setOnClickListener {
            isKaramnReferDailogshow = false
            innerhomereferkaramllyt?.visibility = LinearLayout.GONE
            val slidedown = AnimationUtils.loadAnimation(mContext, R.anim.slidedown)
            innerhomereferkaramllyt.startAnimation(slidedown)
            homereferkaramllyt?.visibility = LinearLayout.GONE
            val fadeout = AnimationUtils.loadAnimation(mContext, R.anim.fadeout)
            homereferkaramllyt.startAnimation(fadeout)
        }
        // Logged-in users go to the transaction history. Logged-out users first get
        // paymentNavigation set to "mywallet" and are sent to the club home. Both destinations
        // receive the comingfromhomemenu flag.
        karamplusllyt.setOnClickListener {
            if (mPreferencesManager.userLoginStatus) {
                val bundle = Bundle()
                bundle.putBoolean("comingfromhomemenu", true)
                CrossFadeUtils.crossFadeAnimation(
                    mActivity,
                    TransactionHistoryActivity::class.java,
                    bundle,
                    false,
                    false
                )
            } else {
                mPreferencesManager.paymentNavigation = "mywallet"
                val bundle = Bundle()
                bundle.putBoolean("comingfromhomemenu", true)
                CrossFadeUtils.crossFadeAnimation(
                    mActivity,
                    ClubKaramHomeActivity::class.java,
                    bundle,
                    false,
                    false
                )
            }
        }
        // Both branches open NewReferAndEarnActivity with the same bundle. The logged-out branch
        // first sets paymentNavigation to "referandearn".
        referearnllyt.setOnClickListener {
            if (mPreferencesManager.userLoginStatus) {
                val bundle = Bundle()
                bundle.putBoolean("comingfromhotelssidemenu", true)
                CrossFadeUtils.crossFadeAnimation(
                    this,
                    NewReferAndEarnActivity::class.java,
                    bundle,
                    false,
                    false
                )

            } else {
                mPreferencesManager.paymentNavigation = "referandearn"
                val bundle = Bundle()
                bundle.putBoolean("comingfromhotelssidemenu", true)
                CrossFadeUtils.crossFadeAnimation(
                    this,
                    NewReferAndEarnActivity::class.java,
                    bundle,
                    false,
                    false
                )
            }

        }
        // Logged-in users see the balance views; logged-out users see the alert texts in their
        // place.
        if (mPreferencesManager.userLoginStatus) {
            karamplustext?.visibility = CustomFontTextView.VISIBLE
            karamplusalerttext?.visibility = CustomFontTextView.GONE
            hundrepertextrlyt?.visibility = CustomFontTextView.VISIBLE
            karamtext?.visibility = CustomFontTextView.VISIBLE
            karamalerttext?.visibility = CustomFontTextView.GONE
        } else {
            karamplustext?.visibility = CustomFontTextView.GONE
            karamplusalerttext?.visibility = CustomFontTextView.VISIBLE
            hundrepertextrlyt?.visibility = LinearLayout.GONE
            karamtext?.visibility = LinearLayout.GONE
            karamalerttext?.visibility = LinearLayout.VISIBLE
        }
    }

    /**
     * Runs only when online. The callback is stored on the shared mCallBackItem before the
     * presenter call so the response has a handler to reach. The body sends the profile email and
     * the selected domain.
     */
    private fun requestForGetWalletPoints() {
        try {
            if (AppUtils.isOnline(mContext)) {
                val jsonobect = JsonObject()
                jsonobect.addProperty("EmailId", mPreferencesManager.profileUserMail)
                jsonobect.addProperty("Domain", mPreferencesManager.userSelectedDomainName)
                mCallBackItem.httpGetWalletPointsCallBack = httpGetWalletPointsCallBack
                supportPresenter?.getWalletPointsApiCallRequest(
                    mContext!!,
                    version,
                    jsonobect
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Hides both the shimmer and the conversation card, so the section disappears when loading
     * fails.
     */
    override fun setRecentTicketError() {
        AppUtils.hideProgressDialog()
        recentticketshimmerlyout?.visibility = ShellLoadingLayout.GONE
        recentconversationllyt?.visibility = LinearLayout.GONE
    }

    /**
     * Keeps the full ticket list for the ticket-list screen but shows only the first ticket. The
     * card is shown only when that ticket's status is not 5.
     */
    override fun setRecentTicketSuccess(result: List<Ticket>) {
        if (result.isNotEmpty()) {
            ticketList = ArrayList(result)
            val ticket = result.get(0)

            recentticketshimmerlyout?.visibility = ShellLoadingLayout.GONE

            if (ticket.status != 5) {
                recentconversationllyt?.visibility = LinearLayout.VISIBLE
            } else {
                recentconversationllyt?.visibility = LinearLayout.GONE
            }

            recentconversationllyt?.setOnClickListener(View.OnClickListener {
                // Taps are ignored until setCategorySuccessResponse has set isCategoryListLoaded.
                if (!isCategoryListLoaded) return@OnClickListener
                val bundle = Bundle()
                // The summary screen gets the ticket id, category, subject, description, creation
                // time, the stored email and phone, and an empty bestanswer value. The
                // comingfromtickets flag is set to true.
                bundle.putString("bookingid", ticket.id.toString())
                val customFields = ticket.customFields as CustomFields
                bundle.putString("category", customFields.category)
                bundle.putString("issue", ticket.subject)
                bundle.putString("issuedesc", ticket.descriptionText)
                bundle.putString("createddate", ticket.createdAt)
                bundle.putBoolean("comingfromtickets", true)
                bundle.putString("email", mPreferencesManager.profileUserMail)
                bundle.putString("phone", mPreferencesManager.recentUserPhone)
                bundle.putString("bestanswer", "")
                CrossFadeUtils.crossFadeAnimation(
                    mActivity,
                    QuerySummaryDetailsActivity::class.java,
                    bundle,
                    false,
                    false
                )
            })
            // The label reads as the localized ticket-number string, a colon, a space, then the
            // ticket id.
            val deskbookingid = mContext?.getString(R.string.ticketno) + ":" + " " + ticket.id
            deskbookgidtext?.text = deskbookingid
            // Converts createdAt from the yyyy-MM-dd'T'HH:mm:ss pattern into the shorter "d MMM -
            // HH:mm" display pattern.
            val requiredOldFormat = Constants.getEngRequiredTimeFormatDefaultLocale(
                ticket.createdAt,
                "yyyy-MM-dd'T'HH:mm:ss",
                "d MMM - HH:mm"
            )
            deskbookgdatetext?.text = requiredOldFormat
            val customFields = ticket.customFields as CustomFields
            deskquerycategtext?.text = customFields.category
            val subject = ticket.subject
            // The subject is rendered as legacy-mode HTML, so markup in it shows as styled text. A
            // null subject leaves the text empty.
            val styledText: Spanned? = subject?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
            deskarticletext?.text = styledText
        } else {
            recentticketshimmerlyout?.visibility = ShellLoadingLayout.GONE
            recentconversationllyt?.visibility = LinearLayout.GONE
        }
    }


    /**
     * Applies the same balance rules as httpGetWalletPointsCallBack to a Retrofit response. The
     * Gson JsonArray body is converted to an org.json JSONArray through its string form, and only
     * the first element is read. A null body or an empty array leaves both values at a formatted
     * 0.0, which is still displayed.
     */
    override fun getWalletDetailsSuccess(response: Response<JsonArray>) {
        try {
            val tempDomain = AppUtils.getCurrencyUsingDomainName(mPreferencesManager.userSelectedDomainName)
            var currency = AppUtils.getCurrencyString(mContext, tempDomain)
            var karamcashpoints = AppUtils.setStringPrice(
                currency,
                AppUtils.decimalFormatAmount(mContext, 0.0),
                mContext
            )
            var karamplusca = AppUtils.setStringPrice(
                currency,
                AppUtils.decimalFormatAmount(mContext, 0.0),
                mContext
            )
            var user: User = WebEngage.get().user()
            val jsonArray = response.body()
            if (jsonArray != null) {
                if (jsonArray.size() > 0) {
                    val jsonArrayObject = JSONArray(jsonArray.toString())
                    if (jsonArrayObject.length() > 0) {
                        val jsonObject = jsonArrayObject.getJSONObject(0)
                        if (!jsonObject.isNull("totalNonPromotionalPoints")) {
                            user.setAttribute(
                                WebEngageConstantKeys.GeneralKeys.KARAMPLUSCASH,
                                jsonObject.getDouble("totalNonPromotionalPoints")
                            )
                            // Same truncation test as in the callback: for example, 0.4 gives
                            // toInt 0, so 0.0 is displayed while the raw 0.4 goes to WebEngage.
                            karamplusca =
                                if (jsonObject.getDouble("totalNonPromotionalPoints").toInt() != 0) {
                                    AppUtils.setStringPrice(
                                        currency,
                                        AppUtils.decimalFormatAmount(mContext, jsonObject.getDouble("totalNonPromotionalPoints")),
                                        mContext
                                    )
                                } else {
                                    AppUtils.setStringPrice(
                                        currency,
                                        AppUtils.decimalFormatAmount(mContext, 0.0),
                                        mContext
                                    )
                                }
                        } else {
                            karamplusca = AppUtils.setStringPrice(
                                currency,
                                AppUtils.decimalFormatAmount(mContext, 0.0),
                                mContext
                            )
                        }
                        if (!jsonObject.isNull("totalPromotionalPoints")) {
                            user.setAttribute(
                                WebEngageConstantKeys.GeneralKeys.KARAMCASH,
                                jsonObject.getDouble("totalPromotionalPoints")
                            )
                            karamcashpoints =
                                if (jsonObject.getDouble("totalPromotionalPoints").toInt() != 0) {
                                    AppUtils.setStringPrice(
                                        currency,
                                        AppUtils.decimalFormatAmount(mContext, jsonObject.getDouble("totalPromotionalPoints")),
                                        mContext
                                    )
                                } else {
                                    AppUtils.setStringPrice(
                                        currency,
                                        AppUtils.decimalFormatAmount(mContext, 0.0),
                                        mContext
                                    )
                                }
                        } else {
                            karamcashpoints = AppUtils.setStringPrice(
                                currency,
                                AppUtils.decimalFormatAmount(mContext, 0.0),
                                mContext
                            )
                        }
                    }
                }
            }
            karamplustext?.visibility = CustomFontTextView.VISIBLE
            karamplusalerttext?.visibility = CustomFontTextView.GONE
            karamplustext?.text = karamplusca
            hundrepertextrlyt?.visibility = CustomFontTextView.VISIBLE
            karamtext?.visibility = CustomFontTextView.VISIBLE
            karamalerttext?.visibility = CustomFontTextView.GONE
            karamtext?.text = karamcashpoints
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Reads flight_MyBookings or hotel_MyBookings depending on bookingType. If the key is missing,
     * getJSONArray throws and the catch re-enables the toggle. A non-empty array is parsed and
     * filtered in SearchResultsListAsync, which re-enables the toggle when it finishes. An empty
     * array shows the no-trips message at once.
     */
    override fun getBookingForAppSuccess(response: Response<JsonObject>) {
        try {
            if (response.body() != null) {
                val flightsJson = JSONObject(response.body().toString())
                var bookingJsonArray = JSONArray()
                if (bookingType.equals("f", true)) {
                    bookingJsonArray = flightsJson.getJSONArray("flight_MyBookings")
                } else {
                    bookingJsonArray = flightsJson.getJSONArray("hotel_MyBookings")
                }
                // The trips section is shown as soon as any body arrives, including one with no
                // bookings.
                availableSupportTripsLayout.visibility = RelativeLayout.VISIBLE
                if (bookingJsonArray != null && bookingJsonArray.length() > 0) {
                    notripsalerttext?.visibility = CustomFontTextView.GONE
                    circlePageIndicator?.visibility = CirclePageIndicator.VISIBLE
                    supporttrips_viewpager?.visibility = ViewPager.VISIBLE
                    SearchResultsListAsync(flightsJson).execute()
                } else {
                    bookingtype_checkbox?.isEnabled = true
                    bookingtype_checkbox?.isClickable = true
                    supporttrips_shimmer_list_layout?.visibility = LinearLayout.GONE
                    notripsalerttext?.visibility = CustomFontTextView.VISIBLE
                    circlePageIndicator?.visibility = CirclePageIndicator.GONE
                    supporttrips_viewpager?.visibility = ViewPager.GONE
                }
            } else {
                // A null body only re-enables the toggle. The shimmer and pager keep whatever
                // state bookingsApiRequest gave them.
                bookingtype_checkbox?.isEnabled = true
                bookingtype_checkbox?.isClickable = true
            }
        } catch (ex: Exception) {
            bookingtype_checkbox?.isEnabled = true
            bookingtype_checkbox?.isClickable = true
            ex.printStackTrace()
        }
    }

    /**
     * Re-enables the toggle and shows the generic error dialog. The shimmer is removed, but the
     * pager and indicator stay visible with their previous content.
     */
    override fun getBookingForAppFailure(errorMsg: String) {
        AppUtils.hideProgressDialog()
        bookingtype_checkbox?.isEnabled = true
        bookingtype_checkbox?.isClickable = true
        val mDialog = AppUtils.displayDialog(mContext, mContext?.getString(R.string.error_message_500))
        mDialog.findViewById<View>(R.id.dialogLoginBtn).visibility = View.GONE
        mDialog.findViewById<View>(R.id.dialogCencelBtn).setOnClickListener {
            mDialog.dismiss()
        }
        notripsalerttext?.visibility = CustomFontTextView.GONE
        circlePageIndicator?.visibility = CirclePageIndicator.VISIBLE
        supporttrips_shimmer_list_layout?.visibility = LinearLayout.GONE
        supporttrips_viewpager?.visibility = ViewPager.VISIBLE
    }


    /**
     * Slides up the offline overlay. Its empty click listener absorbs taps so controls underneath
     * cannot be reached. The My Trips link appears only when cached trips exist, and tapping it
     * slides the overlay down and opens the trips dashboard.
     */
    private fun openOfflinealertlayoverDialog(iscachadataexisted: Boolean) {
        val offlinemainllyt = findViewById<LinearLayout>(R.id.mainofflinelayoverllyt)
        val animationslideup = AnimationUtils.loadAnimation(
            Application.context,
            R.anim.up_from_bottom
        )
        offlinemainllyt.visibility = LinearLayout.VISIBLE
        offlinemainllyt.setOnClickListener {}
        offlinemainllyt.startAnimation(animationslideup)
        val mytripstextview = findViewById<TextView>(R.id.mytripstextview)
        if (iscachadataexisted) {
            mytripstextview.visibility = View.VISIBLE
        } else {
            mytripstextview.visibility = View.GONE
        }
        mytripstextview.setOnClickListener {
            offlinemainllyt.visibility = LinearLayout.GONE
            val animationscroll = AnimationUtils.loadAnimation(
                Application.context,
                R.anim.slidedown
            )
            offlinemainllyt.startAnimation(animationscroll)
            CrossFadeUtils.crossFadeAnimation(
                this,
                MyTripsDashBoardActivity::class.java,
                null,
                false,
                false
            )
        }
    }

    /**
     * An inner class, so it reads the activity's bookingType both while parsing and while
     * filtering. The toggle stays disabled for the whole run, which keeps bookingType unchanged
     * between those two reads.
     */
    @SuppressLint("StaticFieldLeak")
    inner class SearchResultsListAsync(val mJsonObject: JSONObject): AsyncTask<Void, Void, List<MyTripsBean>>() {

        /**
         * Deserializes the array chosen by bookingType into MyTripsBean objects using a TypeToken
         * for the generic list. Any parse error is printed and an empty list is returned, which
         * leads to the no-trips message.
         */
        override fun doInBackground(vararg params: Void?): List<MyTripsBean> {
            val gson = Gson()
            var myTripsList: List<MyTripsBean> = ArrayList()
            try {
                if (bookingType.equals("f", true)) {
                    myTripsList = gson.fromJson<List<MyTripsBean>>(
                        mJsonObject.getJSONArray("flight_MyBookings").toString(),
                        object : TypeToken<List<MyTripsBean>>() {}.type
                    )

                } else {
                    myTripsList = gson.fromJson<List<MyTripsBean>>(
                        mJsonObject.getJSONArray("hotel_MyBookings").toString(),
                        object : TypeToken<List<MyTripsBean>>() {}.type
                    )
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            return myTripsList
        }

        /**
         * Rebuilds the list for the current type from scratch, keeps up to five entries in
         * response order, then shows either the pager or the no-trips message and re-enables the
         * toggle.
         */
        override fun onPostExecute(result: List<MyTripsBean>?) {

            super.onPostExecute(result)

            supporttrips_shimmer_list_layout?.visibility = LinearLayout.GONE
            if (bookingType.equals("f", true)) {
                flightsMyTripsBeanList = ArrayList()
                result?.forEach {
                    // The departure time is parsed from the yyyy-MM-dd'T'HH:mm:ss pattern. The
                    // Calendar keeps the current time when parsing returns null.
                    val date = Constants.getParseFormattoDate(
                        it.departDate, "yyyy-MM-dd'T'HH:mm:ss",
                        Constants.POSTDATEFORMAT
                    )
                    val myBookingdate = Calendar.getInstance()
                    if (date != null) {
                        myBookingdate.time = date
                    }
                    val currentdate = Calendar.getInstance()
                    val mStatus = it.status
                    val mPnrNo = it.pnr
                    // A flight is kept only if its PNR is non-empty and not the text "null", and
                    // its status is one of PTKT, TXNS, TXNF, CANR, CANP or REFP, ignoring case.
                    // Any other status, or a missing PNR, drops it.
                    if (mPnrNo != null && !mPnrNo.equals("null", ignoreCase = true) &&
                        mPnrNo.length > 0 && mStatus != null && !mStatus.equals(
                            "null",
                            ignoreCase = true
                        ) &&
                        (mStatus.equals("PTKT", ignoreCase = true) || mStatus.equals(
                            "TXNS",
                            ignoreCase = true
                        ) ||
                                mStatus.equals("TXNF", ignoreCase = true) ||
                                mStatus.equals(
                                    "CANR",
                                    ignoreCase = true
                                ) || mStatus.equals("CANP", ignoreCase = true) ||
                                mStatus.equals("REFP", ignoreCase = true))
                    ) {
                        // Only departures at or after the current moment are kept. With the cap,
                        // seven qualifying upcoming flights would show only the first five
                        // returned.
                        if (!myBookingdate.before(currentdate)) {
                            if (flightsMyTripsBeanList.size < 5) {
                                flightsMyTripsBeanList.add(it)
                            }
                        }
                    }
                }

            } else {
                hotelsMyTripsBeanList = ArrayList()
                result?.forEach {
                    // Hotel bookings with status PENDING-PAYMENT are skipped outright.
                    if (!it.hStatus.equals("PENDING-PAYMENT", ignoreCase = true)) {
                        val date = Constants.getParseFormattoDate(
                            it.checkInDate,
                            "dd/MM/yyyy", Constants.POSTDATEFORMAT
                        )
                        val myBookingdate = Calendar.getInstance()
                        if (date != null) {
                            myBookingdate.time = date
                        }
                        val currentdate = Calendar.getInstance()

                        val mStatus = it.hStatus
                        // A check-in date that has already passed drops the booking unless its
                        // status is "cancelled", ignoring case. Upcoming check-ins are kept
                        // whatever their status. Kept bookings are added until five are held.
                        if (myBookingdate.before(currentdate) &&
                            !(mStatus != null && !mStatus.equals("null", ignoreCase = true)
                                    && mStatus.equals("cancelled", ignoreCase = true))
                        ) {

                        } else if (hotelsMyTripsBeanList.size < 5) {
                            hotelsMyTripsBeanList.add(it)
                        }
                    }
                }
            }

            // A type with no bookings left after filtering shows the no-trips message and hides
            // the pager and indicator, even though the raw response had entries.
            if (bookingType.equals("f", true)) {
                if (flightsMyTripsBeanList.size > 0) {
                    supporttrips_viewpager?.visibility = ViewPager.VISIBLE
                    notripsalerttext?.visibility = CustomFontTextView.GONE
                    val pagerAdapter = SupportTripsPagerAdapter(
                        mContext,
                        flightsMyTripsBeanList,
                        viewPagerCallBack
                    )
                    supporttrips_viewpager?.adapter = pagerAdapter
                    circlePageIndicator?.setViewPager(
                        supporttrips_viewpager,
                        0,
                        flightsMyTripsBeanList.size
                    )
                    circlePageIndicator?.visibility = CirclePageIndicator.VISIBLE
                } else {
                    notripsalerttext?.visibility = CustomFontTextView.VISIBLE
                    circlePageIndicator?.visibility = CirclePageIndicator.GONE
                    supporttrips_shimmer_list_layout?.visibility = LinearLayout.GONE
                    supporttrips_viewpager?.visibility = ViewPager.GONE
                }
            } else {
                if (hotelsMyTripsBeanList.size > 0) {
                    supporttrips_viewpager?.visibility = ViewPager.VISIBLE
                    notripsalerttext?.visibility = CustomFontTextView.GONE
                    val pagerAdapter = HotelsSupportTripsPagerAdapter(
                        mContext,
                        hotelsMyTripsBeanList,
                        viewPagerCallBack
                    )
                    supporttrips_viewpager?.adapter = pagerAdapter
                    circlePageIndicator?.setViewPager(
                        supporttrips_viewpager,
                        0,
                        hotelsMyTripsBeanList.size
                    )
                    circlePageIndicator?.visibility = CirclePageIndicator.VISIBLE
                } else {
                    notripsalerttext?.visibility = CustomFontTextView.VISIBLE
                    circlePageIndicator?.visibility = CirclePageIndicator.GONE
                    supporttrips_shimmer_list_layout?.visibility = LinearLayout.GONE
                    supporttrips_viewpager?.visibility = ViewPager.GONE
                }
            }
            // Re-enabling happens only here on the success path, once the filtered list is on
            // screen.
            bookingtype_checkbox?.isEnabled = true
            bookingtype_checkbox?.isClickable = true
        }
    }

    /**
     * Parses the call-us list off the main thread. The phone icon's toggle is wired only when
     * parsing finishes.
     */
    @SuppressLint("StaticFieldLeak")
    inner class ParseCallUsTimingsBeanList : AsyncTask<JSONArray, Void, List<CallUsBean>>() {

        /**
         * params[0] is the array built in onCreate from the stored timings, and APIUtils fills the
         * new list from it.
         */
        override fun doInBackground(vararg params: JSONArray): List<CallUsBean> {
            val callUsBeens = ArrayList<CallUsBean>()
            APIUtils.parseCallUsList(callUsBeens, params[0])

            return callUsBeens
        }

        override fun onPostExecute(callUsBeens: List<CallUsBean>) {
            super.onPostExecute(callUsBeens)

            // Each tap flips the list. Opening it shows the list and the dim backdrop, rotates the
            // icon by 140 degrees, assigns flags, and attaches a new adapter. Closing it hides
            // both and resets the rotation.
            iv_support_phone.setOnClickListener {
                if (rv_support_phone.visibility == View.GONE) {
                    rv_support_phone.visibility = View.VISIBLE
                    view_bg.visibility = View.VISIBLE
                    iv_support_phone.rotation = 140.0f
                    rv_support_phone.layoutManager = LinearLayoutManager(mActivity)
                    // Every call-us entry is compared with every country. A name match, lowercased
                    // on both sides, copies that country's flag resId. The names UAE, USA and
                    // England are matched through ISO codes instead: ae, us and gb, using the
                    // first country with that code.
                    for (callUsBean in callUsBeens) {
                        val countryListSize = mCountrys.size
                        for (i in 0..countryListSize - 1) {
                            if (mCountrys[i].name != null && mCountrys[i].name.toLowerCase(java.util.Locale.ENGLISH).equals(
                                    callUsBean.countryName.toLowerCase(java.util.Locale.ENGLISH), ignoreCase = true
                                )) {
                                callUsBean.resId = mCountrys[i].resId
                            } else {
                                if (callUsBean.countryName.equals("UAE", true)) {
                                    val dubaiBaseList =
                                        mCountrys.filter { dubairesId -> dubairesId.countryISO.equals("ae") }
                                    if (dubaiBaseList.isNotEmpty()) {
                                        callUsBean.resId = dubaiBaseList[0].resId
                                    }
                                } else if (callUsBean.countryName.equals("USA", true)) {
                                    val baseList = mCountrys.filter { resId -> resId.countryISO.equals("us") }
                                    if (baseList.isNotEmpty()) {
                                        callUsBean.resId = baseList[0].resId
                                    }
                                } else if (callUsBean.countryName.equals("England", true)) {
                                    val baseList = mCountrys.filter { resId -> resId.countryISO.equals("gb") }
                                    if (baseList.isNotEmpty()) {
                                        callUsBean.resId = baseList[0].resId
                                    }

                                }
                            }
                        }
                    }
                    // The adapter is rebuilt on every open, so it picks up any resId values
                    // assigned in the loop above.
                    val flightSupportPhoneListItemAdapter = SupportPhoneListItemAdapter(mActivity, mContext!!, callUsBeens, mCountrys)
                    rv_support_phone.adapter = flightSupportPhoneListItemAdapter
                    val controller = AnimationUtils.loadLayoutAnimation(mContext, R.anim.layout_animation_slide_from_bottom)
                    rv_support_phone.layoutAnimation = controller
                } else {
                    rv_support_phone.visibility = View.GONE
                    view_bg.visibility = View.GONE
                    iv_support_phone.rotation = 0.0f
                }
            }
        }
    }

    /**
     * Dispatches sign-in results. RC_SIGN_IN goes to Google. Code 140 goes to the Twitter client,
     * which must exist. Any other code goes to the Twitter client only after a Twitter button tap;
     * otherwise it goes to the Facebook callback registry.
     */
    @SuppressLint("SuspiciousIndentation")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException when Google sign-in fails or is cancelled. Only
                // then is the status code logged, and the login flow is not called.
                val account = task.getResult(ApiException::class.java)
                commonLoginFlow?.handleSignInResult(account)
            } catch (e: ApiException) {
                e.printStackTrace()
                Log.w("SupportScreenActivity", "signInResult:failed code=" + e.statusCode)
            }
        }
        else if(requestCode == 140) {
            // client!! throws if the Twitter client was never created, which happens for logged-in
            // users.
            client!!.onActivityResult(requestCode, resultCode, data);
        }
        else {
            if(isTwitterClick&&client!=null){
                client?.onActivityResult(requestCode, resultCode, data);

            }else {
                callbackManager!!.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Launches the Google sign-in intent. The result comes back to onActivityResult under
     * RC_SIGN_IN, and mGoogleSignInClient!! throws if that client is null.
     */
    private fun signIn() {
        val signInIntent = mGoogleSignInClient!!.signInIntent
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    /***
     * setting domain map values
     * */
    private fun setDomainMapping(): MutableList<CountryDomain> {
        // Both lists are rebuilt on every call. countryDomainList starts with a search-header
        // entry and ends with the "others" entry. Per-domain entries built in the loop go to
        // domainWiseKaramPointsBeen and, between those two, to countryDomainList.
        domainWiseKaramPointsBeen = java.util.ArrayList()
        // The order of the domain key array sets the order of the per-domain entries between the
        // header and the trailing entry.
        val domainList = mContext!!.resources.getStringArray(R.array.domain_key_array)
        countryDomainList = java.util.ArrayList()
        val countryDomain = CountryDomain()
        countryDomain.commonName = mContext!!.resources.getString(R.string.country_search)
        countryDomainList!!.add(countryDomain)
        for (domainStr in domainList) {
            val domainWiseKaramPointsBean = CountryDomain()
            // Every per-domain entry starts with a total of "0".
            domainWiseKaramPointsBean.totalPoint = "0"
            preparingDomainName(domainWiseKaramPointsBean, domainStr)
            countryDomainList!!.add(domainWiseKaramPointsBean)
        }
        // The trailing "others" entry reuses the Kuwait flag and name. It gets the COM domain and
        // KWD currency only for logged-out users.
        val kuwaitCountryDomain = CountryDomain()
        kuwaitCountryDomain.commonName = mContext!!.resources.getString(R.string.others)
        kuwaitCountryDomain.totalPoint = "0"
        kuwaitCountryDomain.resid = R.mipmap.kuwaitfg
        kuwaitCountryDomain.name = "Kuwait"
        if (!mPreferencesManager.userLoginStatus) {
            kuwaitCountryDomain.domain = "COM"
            kuwaitCountryDomain.currency = "KWD"
        }
        countryDomainList!!.add(kuwaitCountryDomain)
        // The returned list is the same one stored in countryDomainList.
        return countryDomainList!!
    }

    private fun preparingDomainName(
        domainWiseKaramPointsBean: CountryDomain,
        domainStr: String
    ) {
        // Fills the flag, English name, Arabic name and display name for the AE, SA, COM, BH, EG
        // and QA keys. AE, SA, COM and EG take their Arabic text as the display name when the app
        // language is "ar"; BH and QA always use their string resource. Domain and currency are
        // set only for logged-out users. Any other key leaves the entry with just its total.
        when (domainStr) {
            "AE" -> {
                domainWiseKaramPointsBean.resid = R.mipmap.uaefg
                domainWiseKaramPointsBean.name = "UAE"
                domainWiseKaramPointsBean.arabicName =
                    "\u0627\u0644\u0625\u0645\u0627\u0631\u0627\u062a \u0627\u0644\u0639\u0631\u0628\u064a\u0629 \u0627\u0644\u0645\u062a\u062d\u062f\u0629"
                if (LocaleHelper.getLanguage(mContext).equals("ar", true)) {
                    domainWiseKaramPointsBean.commonName =
                        "\u0627\u0644\u0625\u0645\u0627\u0631\u0627\u062a \u0627\u0644\u0639\u0631\u0628\u064a\u0629 \u0627\u0644\u0645\u062a\u062d\u062f\u0629"
                } else {
                    domainWiseKaramPointsBean.commonName = mContext!!.getString(R.string.uae)
                }
                if (!mPreferencesManager.userLoginStatus) {
                    domainWiseKaramPointsBean.domain = domainStr
                    domainWiseKaramPointsBean.currency = "AED"
                }
            }
            "SA" -> {
                domainWiseKaramPointsBean.resid = R.mipmap.safg
                domainWiseKaramPointsBean.name = "Saudi Arabia"
                domainWiseKaramPointsBean.arabicName = "\u0627\u0644\u0645\u0645\u0644\u0643\u0629 \u0627\u0644\u0639\u0631\u0628\u064a\u0629 \u0627\u0644\u0633\u0639\u0648\u062f\u064a\u0629"
                if (LocaleHelper.getLanguage(mContext).equals("ar", true)) {
                    domainWiseKaramPointsBean.commonName = "\u0627\u0644\u0645\u0645\u0644\u0643\u0629 \u0627\u0644\u0639\u0631\u0628\u064a\u0629 \u0627\u0644\u0633\u0639\u0648\u062f\u064a\u0629"
                } else {
                    domainWiseKaramPointsBean.commonName = mContext!!.getString(R.string.saudi_arabia)
                }
                if (!mPreferencesManager.userLoginStatus) {
                    domainWiseKaramPointsBean.domain = domainStr
                    domainWiseKaramPointsBean.currency = "SAR"
                }
            }
            "COM" -> {
                domainWiseKaramPointsBean.resid = R.mipmap.kuwaitfg
                if (LocaleHelper.getLanguage(mContext).equals("ar", true)) {
                    domainWiseKaramPointsBean.commonName = "\u0627\u0644\u0643\u0648\u064a\u062a"
                } else {
                    domainWiseKaramPointsBean.commonName = mContext!!.getString(R.string.kuwait)
                }
                domainWiseKaramPointsBean.arabicName = "\u0627\u0644\u0643\u0648\u064a\u062a"
                domainWiseKaramPointsBean.name = "Kuwait"
                if (!mPreferencesManager.userLoginStatus) {
                    domainWiseKaramPointsBean.domain = domainStr
                    domainWiseKaramPointsBean.currency = "KWD"
                }
            }
            "BH" -> {
                domainWiseKaramPointsBean.resid = R.mipmap.bahrainfg
                domainWiseKaramPointsBean.name = "Bahrain"
                domainWiseKaramPointsBean.arabicName = "\u0627\u0644\u0628\u062d\u0631\u064a\u0646"
                domainWiseKaramPointsBean.commonName = mContext!!.getString(R.string.bahrain)
                if (!mPreferencesManager.userLoginStatus) {
                    domainWiseKaramPointsBean.domain = domainStr
                    domainWiseKaramPointsBean.currency = "BHD"
                }
            }
            "EG" -> {
                domainWiseKaramPointsBean.resid = R.mipmap.egyptfg
                domainWiseKaramPointsBean.name = "Egypt"
                domainWiseKaramPointsBean.arabicName = "\u0645\u0635\u0631"
                if (LocaleHelper.getLanguage(mContext).equals("ar", true)) {
                    domainWiseKaramPointsBean.commonName = "\u0645\u0635\u0631"
                } else {
                    domainWiseKaramPointsBean.commonName = mContext!!.getString(R.string.egypt)
                }
                if (!mPreferencesManager.userLoginStatus) {
                    domainWiseKaramPointsBean.domain = domainStr
                    domainWiseKaramPointsBean.currency = "EGP"
                }
            }
            "QA" -> {
                domainWiseKaramPointsBean.resid = R.mipmap.qatarfg
                domainWiseKaramPointsBean.name = "Qatar"
                domainWiseKaramPointsBean.arabicName = "\u0642\u0637\u0631"
                domainWiseKaramPointsBean.commonName = mContext!!.getString(R.string.qatar)
                if (!mPreferencesManager.userLoginStatus) {
                    domainWiseKaramPointsBean.domain = domainStr
                    domainWiseKaramPointsBean.currency = "QAR"
                }
            }
        }


        // The entry is added even when no branch matched. setDomainMapping has already added it to
        // countryDomainList.
        domainWiseKaramPointsBeen.add(domainWiseKaramPointsBean)
    }

    /**
     * A tap sets isTwitterClick so the next activity result goes to the Twitter client. An
     * existing session is cleared first; note that clearing also wipes all user preferences and
     * web cookies. The second check then starts authorize when no session remains, and fetches the
     * email and image either after authorize succeeds or directly when a session is still present.
     */
    fun twitterLoginfunctionality() {
        twitterLoginButtonRlty.setOnClickListener{

            isTwitterClick=true
            if(getTwitterSession()!=null){
                clearTwitterCookies(mContext)
            }
            if (getTwitterSession() == null) {
                // Authorization returns through onActivityResult, which forwards to client. Only
                // on success are the email and image fetched; a failure just prints the exception.
                client?.authorize(this, object : Callback<TwitterSession>() {
                    override fun success(result: com.twitter.sdk.android.core.Result<TwitterSession>?) {
                        fetchTwitterEmail()
                        fetchTwitterImage()
                    }

                    override fun failure(exception: TwitterException?) {
                        exception?.printStackTrace()
                    }
                })
            } else {
                fetchTwitterEmail()
                fetchTwitterImage()
            }
        }

    }
    /**
     * Returns null when there is no active Twitter session, which is the value both checks in
     * twitterLoginfunctionality compare against.
     */
    private fun getTwitterSession(): TwitterSession? {
        return TwitterCore.getInstance().sessionManager.activeSession
    }
    /**
     * Requires an active session: the !! throws without one. It requests the account email, then
     * passes that email with the session's user id and user name to the login flow. A failed email
     * request is ignored, so no login happens.
     */
    fun fetchTwitterEmail() {
        val twitterSession = TwitterCore.getInstance().sessionManager.activeSession!!
        val authClient = TwitterAuthClient()
        authClient.requestEmail(twitterSession, object :
            Callback<String>() {
            override fun success(result: com.twitter.sdk.android.core.Result<String>?) {
                if(commonLoginFlow!=null){
                    commonLoginFlow?.twitterExternalLoginRequest(
                        result!!.data,
                        twitterSession.userId, twitterSession.userName
                    )
                }

            }

            override fun failure(exception: TwitterException?) {

            }
        })
    }
    /**
     * verifyCredentials is called with includeEntities true, skipStatus false and includeEmail
     * true. On success only the profile image URL is stored in preferences. Failure, or the lack
     * of a session, shows a short toast.
     */
    fun fetchTwitterImage() {
        if (getTwitterSession() != null) {
            val call =
                TwitterCore.getInstance().apiClient.accountService.verifyCredentials(true, false, true)
            call.enqueue(object :
                Callback<com.twitter.sdk.android.core.models.User>() {
                override fun success(result: com.twitter.sdk.android.core.Result<com.twitter.sdk.android.core.models.User>) {

                    val largeProfileImageUrl = result.data.profileImageUrl
                    mPreferencesManager.profileImageUrl =largeProfileImageUrl

                }

                override fun failure(exception: TwitterException) {
                    Toast.makeText(
                        this@SupportScreenActivity,
                        "Failed to authenticate. Please try again.", Toast.LENGTH_SHORT
                    ).show()
                }
            })
        } else {
            Toast.makeText(
                this@SupportScreenActivity,
                "First to Twitter auth to Verify Credentials.", Toast.LENGTH_SHORT
            ).show()
        }
    }
    /**
     * Clears all stored user preferences, then every WebView cookie, then the active Twitter
     * session. On API 22 and above, removeAllCookies and flush are used; older devices go through
     * CookieSyncManager, which is the only use of context.
     */
    fun clearTwitterCookies(context: Context?) {
        mPreferencesManager.clearUserPreferences()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } else {
            val cookieSyncManager = CookieSyncManager.createInstance(context)
            cookieSyncManager.startSync()
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncManager.stopSync()
            cookieSyncManager.sync()
        }
        TwitterCore.getInstance().sessionManager.clearActiveSession()

    }

    /**
     * A wallet failure leaves the balance views as they already were.
     */
    override fun getWalletDetailsFailure(errorMsg: String) {

    }
}
