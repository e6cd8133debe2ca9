/*
 * Callbacks the presenter drives: one success and one failure member per request. Categories and
 * sub-categories share setErrorResponse, and the recent-tickets failure carries no message.
 */
package com.app.rehlat.freshdesk.view

import com.app.rehlat.freshdesk.model.Category
import com.app.rehlat.freshdesk.model.Ticket
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import retrofit2.Response

/** The Support screen as its presenter sees it. */
interface SupportView {
    fun showProgress()
    fun hideProgress()
    fun setSuccessResponse(categoryList: ArrayList<Category>)
    fun setErrorResponse(error: String)
    fun setCategorySuccessResponse(categoryList: ArrayList<Category>)
    fun setRecentTicketSuccess(result: List<Ticket>)
    fun setRecentTicketError()
    /**
     * Receives the whole Retrofit Response, not just the body, so the status code and headers are
     * available.
     */
    fun getWalletDetailsSuccess(response: Response<JsonArray>)
    fun getWalletDetailsFailure(errorMsg: String)
    fun getBookingForAppSuccess(response: Response<JsonObject>)
    fun getBookingForAppFailure(errorMsg: String)
}
