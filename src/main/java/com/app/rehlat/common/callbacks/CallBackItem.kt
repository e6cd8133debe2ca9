package com.app.rehlat.common.callbacks

/** The screen's handlers for the answers of HttpConnectionManager's requests. */
class CallBackItem {
    var httpSendEmail: CallBackUtils.HttpSendEmailCallBack? = null
    var httpGetWalletPointsCallBack: CallBackUtils.HttpGetWalletPointsCallBack? = null
}
