package com.app.rehlat.common.io

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.app.rehlat.R
import com.app.rehlat.common.callbacks.CallBackUtils
import com.app.rehlat.common.utils.APIUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

/** Posts JSON requests to the backend; answers reach the callbacks on the main thread. */
class HttpConnectionManager(private val mContext: Context?) {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun postSendEmailReuest(
        callBack: CallBackUtils.HttpSendEmailCallBack?, jsonObject: JSONObject, url: String,
        key: String, version: String?
    ) {
        post(APIUtils.getUrlVersionAppend(mContext, url, version), jsonObject, key) { success, answer ->
            if (success) callBack?.setSuccessResponse(answer) else callBack?.setErrorJson(answer)
        }
    }

    /** Posts the body with the API key; the answer (null when it is no JSON object) comes back on the main thread. */
    fun post(url: String, jsonObject: JSONObject, key: String, onAnswer: (Boolean, JSONObject?) -> Unit) {
        val timeOut = mContext!!.getString(R.string.services_api_time_out_in_secs).toLong()
        val client = OkHttpClient.Builder().readTimeout(timeOut, TimeUnit.SECONDS).build()
        val request = Request.Builder().url(url).header("Key", key)
            .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), jsonObject.toString()))
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { onAnswer(false, null) }
            }

            override fun onResponse(call: Call, response: Response) {
                val text = response.body()?.string().orEmpty()
                val answer = try { JSONObject(text) } catch (e: Exception) { null }
                mainHandler.post { onAnswer(response.isSuccessful, answer) }
            }
        })
    }
}
