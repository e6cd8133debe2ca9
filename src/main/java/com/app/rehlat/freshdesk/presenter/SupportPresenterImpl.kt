/*
 * Connects SupportView to SupportInteractorImpl. Each request passes through unchanged, and the
 * interactor's success and error lambdas are bound to the view's matching members. It never calls
 * showProgress or hideProgress, so the view must do that around its own requests.
 */
package com.app.rehlat.freshdesk.presenter

import android.content.Context
import com.app.rehlat.freshdesk.view.SupportView
import com.google.gson.JsonObject

class SupportPresenterImpl(
    private val supportView: SupportView,
    private val supportInteractor: SupportInteractorImpl
) : SupportPresenter {

    /**
     * Top-level categories and sub-categories both report failure through setErrorResponse, so the
     * error alone doesn't tell the view which request failed.
     */
    override fun callSupportCategory(context: Context) {
        supportInteractor.callSupportCategory(context,
            { supportView.setSuccessResponse(it) }, { supportView.setErrorResponse(it) })
    }

    override fun callMobileAppSupportCategory(context: Context, categoryId: String, language: String) {
        supportInteractor.callMobileAppSupportCategory(context, categoryId, language,
            { supportView.setCategorySuccessResponse(it) }, { supportView.setErrorResponse(it) })
    }

    /**
     * The error message is dropped here because setRecentTicketError takes no argument.
     */
    override fun getRecentTickets(context: Context, email: String) {
        supportInteractor.getRecentTickets(context, email,
            { supportView.setRecentTicketSuccess(it) }, { supportView.setRecentTicketError() })
    }

    override fun getBookingsForAppApiRequest(context: Context, jsonObject: JsonObject, version: String) {
        supportInteractor.getBookingsForApp(context, jsonObject, version,
            { supportView.getBookingForAppSuccess(it) }, { supportView.getBookingForAppFailure(it) })
    }

    override fun getWalletPointsApiCallRequest(context: Context, version: String, jsonObject: JsonObject) {
        supportInteractor.getWalletPoints(context, version, jsonObject,
            { supportView.getWalletDetailsSuccess(it) }, { supportView.getWalletDetailsFailure(it) })
    }
}
