/*
 * Runs five profile-related network calls, each through a fresh Retrofit client built from a
 * resource-defined timeout and a Gson that parses dates in one fixed pattern. Every method returns
 * a new MutableLiveData at once and fills it later from the enqueued callback: the body on a
 * successful response, null on a transport or parsing failure. A non-2xx response leaves the
 * LiveData unset, except in deleteAccount, which sets null. getProfile also saves the profile to
 * preferences, and getWalletPoints updates two AppSingleton flags; these are the only effects
 * beyond the returned LiveData.
 */
package com.app.rehlat.eprofile.viewmodels

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.app.rehlat.R
import com.app.rehlat.common.utils.APIUtils
import com.app.rehlat.common.utils.AppSingleton
import com.app.rehlat.common.utils.ConfigUtils
import com.app.rehlat.common.utils.PreferencesManager
import com.app.rehlat.eprofile.dto.WalletProfile
import com.app.rehlat.networklayer.RetrofitApi
import com.app.rehlat.utils.NetworkUtils
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileScreenRepository {

    fun getProfile(mContext: Context, jsonObject: JsonObject): MutableLiveData<WalletProfile> {
    // The resource string is parsed with toLong, so a value such as "60" gives 60L, and a
    // non-numeric value throws NumberFormatException before any request is made.
    val timeOut = mContext.getString(R.string.services_api_time_out_in_secs).toLong()

    val gson = GsonBuilder()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        .create()
    val endPoints = mContext.getString(R.string.api_getprofile)
    val versionNumber = ConfigUtils.getVersionNumber(mContext)
    val mPrefManger = PreferencesManager.instance(mContext)


    // The same URL serves twice: with a trailing slash as the Retrofit base URL, because Retrofit
    // rejects a base URL not ending in '/', and unchanged as the full request URL passed to
    // getProfile.
    val completeUrl = APIUtils.getUrlVersionAppend(mContext, endPoints, versionNumber)

    APIUtils.getRetrotfitPopularDestinationUrlVersionAppend(mContext)


    val retrofit = NetworkUtils().retrofitClient(timeOut, "$completeUrl/", gson)
    val api = retrofit?.create(RetrofitApi::class.java)
    val getProfileLivedata: MutableLiveData<WalletProfile> = MutableLiveData()
    // If retrofitClient returns null, the !! throws a NullPointerException here and no LiveData is
    // returned.
    api!!.getProfile(completeUrl, jsonObject)
        .enqueue(object : Callback<WalletProfile> {
            override fun onResponse(
                call: Call<WalletProfile>,
                response: Response<WalletProfile>
            ) {
                if (response.isSuccessful) {
                    val data = response.body()
                    getProfileLivedata.value = data
                    // body() can be null even on a 2xx response, and that null is passed to
                    // preferences as-is, after observers have already received it.
                    mPrefManger.setUserProfileDetails(data)
                }
            }

            override fun onFailure(call: Call<WalletProfile>, t: Throwable) {
                // Retrofit reports network errors, timeouts and body conversion errors here, so an
                // observer cannot tell this null apart from a successful response whose body was
                // empty.
                getProfileLivedata.value = null
            }

        })

    return getProfileLivedata
}

    fun getDomainWiseKaram(mContext: Context, jsonObject: JsonObject, version: String): MutableLiveData<JsonArray> {
    val timeOut = mContext.getString(R.string.services_api_time_out_in_secs).toLong()

    val gson = GsonBuilder()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        .create()

    // Unlike getProfile, the base URL comes only from the caller's version string, and the
    // endpoint path comes from the RetrofitApi method itself.
    val completeUrl = APIUtils.getRetrofitUrlVersionAppend(mContext, version)

    val retrofit = NetworkUtils().retrofitClient(timeOut, completeUrl, gson)

    val api = retrofit?.create(RetrofitApi::class.java)

    val domainWiseKaramLivedata: MutableLiveData<JsonArray> = MutableLiveData()
    // Only a 2xx response updates the LiveData, so on an error status an observer waits with no
    // emission at all.
    api!!.getDomainWiseKaramMethod(jsonObject)
        .enqueue(object : Callback<JsonArray> {
            override fun onResponse(call: Call<JsonArray>, response: Response<JsonArray>) {
                if (response.isSuccessful) {
                    val data = response.body()
                    domainWiseKaramLivedata.value = data
                }
            }

            override fun onFailure(call: Call<JsonArray>, t: Throwable) {
                domainWiseKaramLivedata.value = null
            }

        })

    return domainWiseKaramLivedata
}

    fun getWalletPoints(mContext: Context, jsonObject: JsonObject, version: String): MutableLiveData<JsonArray>{
    val timeOut = mContext.getString(R.string.services_api_time_out_in_secs).toLong()

    val gson = GsonBuilder()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        .create()


    val completeUrl = APIUtils.getRetrofitUrlVersionAppend(mContext, version)

    val retrofit = NetworkUtils().retrofitClient(timeOut, completeUrl, gson)

    val api = retrofit?.create(RetrofitApi::class.java)

    val walletPointsLivedata: MutableLiveData<JsonArray> = MutableLiveData()
    api!!.getWalletDetailsApiCalling(jsonObject)
        .enqueue(object : Callback<JsonArray> {
            override fun onResponse(
                call: Call<JsonArray>,
                response: Response<JsonArray>
            ) {
                if (response.isSuccessful) {
                    val data = response.body()
                    // setValue notifies active observers synchronously, so they run before the
                    // AppSingleton flags below change.
                    walletPointsLivedata.value = data
                    // A NullPointerException while setting the flags is only printed, so the
                    // points already delivered to observers stay valid even if the flags are never
                    // set.
                    try {
                        AppSingleton.getInstance(mContext).restartAppOnApi = false
                        AppSingleton.getInstance(mContext).getProfileApi =
                            true
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(call: Call<JsonArray>, t: Throwable) {
                walletPointsLivedata.value = null
            }

        })

    return walletPointsLivedata
}

    fun addUserDomainByProfileId(mContext: Context, jsonObject: JsonObject, version: String): MutableLiveData<JsonObject> {
    val timeOut = mContext.getString(R.string.services_api_time_out_in_secs).toLong()

    val gson = GsonBuilder()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        .create()
    // Same build sequence as the methods above: the caller-supplied version sets the base URL, and
    // a 2xx body or a failure null is the only value posted.
    val completeUrl = APIUtils.getRetrofitUrlVersionAppend(mContext, version)
    val retrofit = NetworkUtils().retrofitClient(timeOut, completeUrl, gson)
    val api = retrofit?.create(RetrofitApi::class.java)
    val addDomainByProfileIdlivedata: MutableLiveData<JsonObject> = MutableLiveData()
    api!!.getAddDomainByProfileId(jsonObject)
        .enqueue(object : Callback<JsonObject> {
            override fun onResponse(
                call: Call<JsonObject>,
                response: Response<JsonObject>
            ) {
                if (response.isSuccessful) {
                    val data = response.body()
                    addDomainByProfileIdlivedata.value = data
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                addDomainByProfileIdlivedata.value = null
            }

        })

    return addDomainByProfileIdlivedata
}

    fun deleteAccount(mContext: Context, jsonObject: JsonObject, version: String): MutableLiveData<JsonObject> {
    val timeOut = mContext.getString(R.string.services_api_time_out_in_secs).toLong()

    val gson = GsonBuilder()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        .create()
    val completeUrl = APIUtils.getRetrofitUrlVersionAppend(mContext, version)
    val retrofit = NetworkUtils().retrofitClient(timeOut, completeUrl, gson)
    val api = retrofit?.create(RetrofitApi::class.java)
    val deleteAccountlivedata: MutableLiveData<JsonObject> = MutableLiveData()
    // The request body is the caller's JsonObject, sent unchanged; this method adds nothing to it.
    api!!.getdeleteAccount(jsonObject)
        .enqueue(object : Callback<JsonObject> {
            override fun onResponse(
                call: Call<JsonObject>,
                response: Response<JsonObject>
            ) {
                if (response.isSuccessful) {
                    val data = response.body()
                    deleteAccountlivedata.value = data
                } else {
                    // Unlike the other methods, a non-2xx status also posts null, so every
                    // completed call emits exactly once, either with the body or with null.
                    deleteAccountlivedata.value = null
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                // Failure and error-status responses both appear as null, so an observer here sees
                // only success with data or no data.
                deleteAccountlivedata.value = null
            }

        })

    return deleteAccountlivedata
}

}
