/*
 * Builds Retrofit clients that use one timeout for connect, read and write and parse JSON with the
 * caller's Gson. They deliver every callback through a main-thread executor shared in the
 * companion object, so response handlers can touch views directly.
 */
package com.app.rehlat.utils

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class NetworkUtils {

    /**
     * A Retrofit client for the base URL. Its callbacks run on the main thread, as Retrofit does on
     * a device. Null when the base URL is not a valid one.
     */
    fun retrofitClient(timeOutSecs: Long, baseUrl: String, gson: Gson): Retrofit? {
        return try {
            val client = OkHttpClient.Builder()
                .connectTimeout(timeOutSecs, TimeUnit.SECONDS)
                .readTimeout(timeOutSecs, TimeUnit.SECONDS)
                .writeTimeout(timeOutSecs, TimeUnit.SECONDS)
                .build()
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(mainThreadExecutor)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        /**
         * Each task gets a Handler on the main looper and is posted to it. Callbacks therefore
         * land on the UI thread whichever OkHttp thread finished the call.
         */
        private val mainThreadExecutor = Executor { Handler(Looper.getMainLooper()).post(it) }
    }
}
