package com.app.rehlat.common.utils

import android.content.Context
import java.util.Locale

/** The app language: "en" or "ar", stored in the preferences. */
object LocaleHelper {

    private const val SELECTED_LANGUAGE = "Locale.Helper.Selected.Language"

    @JvmStatic
    fun getLanguage(context: Context?): String =
        context!!.getSharedPreferences(SELECTED_LANGUAGE, Context.MODE_PRIVATE)
            .getString(SELECTED_LANGUAGE, Locale.ENGLISH.language) ?: Locale.ENGLISH.language

    @JvmStatic
    fun setLocale(context: Context?, language: String?): Context? {
        context!!.getSharedPreferences(SELECTED_LANGUAGE, Context.MODE_PRIVATE).edit()
            .putString(SELECTED_LANGUAGE, language).apply()
        val locale = Locale(language ?: Locale.ENGLISH.language)
        Locale.setDefault(locale)
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        return context
    }
}
