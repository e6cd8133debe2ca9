package com.app.rehlat.common.callbacks

import org.json.JSONArray
import org.json.JSONObject

class CallBackUtils {

    interface HttpSendEmailCallBack {
        fun setSuccessResponse(jsonObject: JSONObject?)
        fun setErrorJson(jsonObject: JSONObject?)
    }

    interface HttpGetWalletPointsCallBack {
        fun setSuccessResponse(jsonArray: JSONArray?)
        fun setErrorJson(jsonObject: JSONObject?)
    }
}
