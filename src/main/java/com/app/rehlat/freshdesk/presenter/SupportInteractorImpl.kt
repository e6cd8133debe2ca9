/*
 * Each public method builds a new Retrofit client, creates the help desk or backend API on it, and
 * enqueues one call through the answer extension, which routes the result to the caller's success
 * or error lambda. Help-desk lists are unwrapped to their bodies, with an empty list standing in
 * for a null body, while backend calls pass the whole Response through. Nothing is kept between
 * calls.
 */
package com.app.rehlat.freshdesk.presenter

import android.content.Context
import com.app.rehlat.R
import com.app.rehlat.common.utils.APIUtils
import com.app.rehlat.freshdesk.model.Category
import com.app.rehlat.freshdesk.model.Ticket
import com.app.rehlat.networklayer.HelpDeskApi
import com.app.rehlat.networklayer.RetrofitApi
import com.app.rehlat.utils.NetworkUtils
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Makes the Support screen's requests to the help desk and the backend. */
class SupportInteractorImpl {

    fun callSupportCategory(context: Context, onSuccess: (ArrayList<Category>) -> Unit, onError: (String) -> Unit) {
        // A 2xx answer with no body still reaches onSuccess, as an empty list.
        helpDesk(context).getCategories().answer({ onSuccess(it.body() ?: ArrayList()) }, onError)
    }

    fun callMobileAppSupportCategory(
        context: Context, categoryId: String, language: String,
        onSuccess: (ArrayList<Category>) -> Unit, onError: (String) -> Unit
    ) {
        helpDesk(context).getSubCategories(categoryId, language).answer({ onSuccess(it.body() ?: ArrayList()) }, onError)
    }

    fun getRecentTickets(context: Context, email: String, onSuccess: (List<Ticket>) -> Unit, onError: (String) -> Unit) {
        helpDesk(context).getTickets(email).answer({ onSuccess(it.body() ?: ArrayList()) }, onError)
    }

    fun getBookingsForApp(
        context: Context, jsonObject: JsonObject, version: String,
        onSuccess: (Response<JsonObject>) -> Unit, onError: (String) -> Unit
    ) {
        // The whole Response goes through, so the caller reads the body and status itself.
        backend(context, version).getBookingsForApp(jsonObject).answer(onSuccess, onError)
    }

    fun getWalletPoints(
        context: Context, version: String, jsonObject: JsonObject,
        onSuccess: (Response<JsonArray>) -> Unit, onError: (String) -> Unit
    ) {
        backend(context, version).getWalletDetailsApiCalling(jsonObject).answer(onSuccess, onError)
    }

    private fun helpDesk(context: Context): HelpDeskApi =
        client(context, APIUtils.getHelpDeskUrl(context)).create(HelpDeskApi::class.java)

    private fun backend(context: Context, version: String): RetrofitApi =
        client(context, APIUtils.getRetrofitUrlVersionAppend(context, version)).create(RetrofitApi::class.java)

    /**
     * The timeout resource is parsed with toLong, so a non-numeric value throws
     * NumberFormatException, and the !! throws if retrofitClient returns null.
     */
    private fun client(context: Context, baseUrl: String) = NetworkUtils().retrofitClient(
        context.getString(R.string.services_api_time_out_in_secs).toLong(), baseUrl, Gson()
    )!!

    /** A 2xx answer goes to onSuccess; any other answer or a failed call to onError with its message. */
    private fun <T> Call<T>.answer(onSuccess: (Response<T>) -> Unit, onError: (String) -> Unit) {
        // enqueue runs the request off the calling thread; on Android, Retrofit delivers both
        // callbacks on the main thread, so the lambdas may update views.
        enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) {
                    onSuccess(response)
                } else {
                    // string() reads the error body once. A missing body or one that isn't a JSON
                    // object becomes null, and getErrorMessage then receives null.
                    val error = try { JSONObject(response.errorBody()?.string().orEmpty()) } catch (e: Exception) { null }
                    onError(APIUtils.getErrorMessage(error))
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // A throwable without a message falls back to the text getErrorMessage gives for
                // null.
                onError(t.message ?: APIUtils.getErrorMessage(null))
            }
        })
    }
}
