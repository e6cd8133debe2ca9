/*
 * Declares the five requests the Support screen can start; none returns a value, since results
 * arrive later through SupportView callbacks.
 */
package com.app.rehlat.freshdesk.presenter

import android.content.Context
import com.google.gson.JsonObject

/** The Support screen's requests; each answers the view's matching success or error member. */
interface SupportPresenter {
    fun callSupportCategory(context: Context)
    fun callMobileAppSupportCategory(context: Context, categoryId: String, language: String)
    fun getRecentTickets(context: Context, email: String)
    fun getBookingsForAppApiRequest(context: Context, jsonObject: JsonObject, version: String)
    /**
     * Takes version before the body, the reverse of getBookingsForAppApiRequest's order.
     */
    fun getWalletPointsApiCallRequest(context: Context, version: String, jsonObject: JsonObject)
}
