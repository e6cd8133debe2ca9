package com.app.rehlat.common.ui

import android.annotation.SuppressLint
import android.content.Context
import com.app.rehlat.freshdesk.model.Category
import com.facebook.FacebookSdk

class Application : android.app.Application() {

    /** The help desk's mobile-app categories, once the Support screen has loaded them. */
    var categoryList: ArrayList<Category> = ArrayList()

    override fun onCreate() {
        super.onCreate()
        context = this
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @JvmStatic
        lateinit var context: Context
    }
}
