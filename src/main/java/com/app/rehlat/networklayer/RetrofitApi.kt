/*
 * Retrofit interface for the backend. Every call POSTs a Gson JsonObject body and returns raw
 * JSON, except getProfile, which is parsed into WalletProfile.
 */
package com.app.rehlat.networklayer

import com.app.rehlat.eprofile.dto.WalletProfile
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/** The backend's endpoints, relative to APIUtils.getRetrofitUrlVersionAppend. */
interface RetrofitApi {

    @POST
    fun getProfile(@Url url: String, @Body jsonObject: JsonObject): Call<WalletProfile>

    @POST("GetDomainWiseKaram")
    fun getDomainWiseKaramMethod(@Body jsonObject: JsonObject): Call<JsonArray>

    @POST("GetWalletPoints")
    fun getWalletDetailsApiCalling(@Body jsonObject: JsonObject): Call<JsonArray>

    @POST("GetBookingsForApp")
    fun getBookingsForApp(@Body jsonObject: JsonObject): Call<JsonObject>

    @POST("AddDomainByProfileId")
    fun getAddDomainByProfileId(@Body jsonObject: JsonObject): Call<JsonObject>

    @POST("DeleteAccount")
    fun getdeleteAccount(@Body jsonObject: JsonObject): Call<JsonObject>
}
