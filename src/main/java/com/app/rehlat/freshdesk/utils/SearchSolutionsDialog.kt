/*
 * The constructor does all the work: it builds a full-screen dialog, attaches an ArrayAdapter of
 * titles to its list, creates the help-desk API, and reruns the search after every edit of the
 * text field. searchCall holds the one request in flight, so each edit cancels it before the next
 * starts. The dialog is shown at once, and the object keeps no reference to it.
 */
package com.app.rehlat.freshdesk.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import com.app.rehlat.R
import com.app.rehlat.common.utils.APIUtils
import com.app.rehlat.networklayer.HelpDeskApi
import com.app.rehlat.utils.NetworkUtils
import com.google.gson.Gson
import com.google.gson.JsonArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Searches the help desk's solution articles for the typed text and lists the hits' titles. */
class SearchSolutionsDialog(context: Context, activity: Activity) {

    private var searchCall: Call<JsonArray>? = null

    init {
        // The dialog is built on the activity, whose window it needs in order to show.
        val dialog = Dialog(activity, android.R.style.Theme_Light_NoTitleBar)
        dialog.setContentView(R.layout.dialog_search_solutions)
        val hits = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1)
        dialog.findViewById<ListView>(R.id.searchSolutionsListView).adapter = hits
        val api = NetworkUtils().retrofitClient(
            context.getString(R.string.services_api_time_out_in_secs).toLong(), APIUtils.getHelpDeskUrl(context), Gson()
        )!!.create(HelpDeskApi::class.java)
        dialog.findViewById<EditText>(R.id.searchSolutionsEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Only the answer to the latest text is listed.
                searchCall?.cancel()
                // The list is cleared before the blank check, so emptying the field also empties
                // the list.
                hits.clear()
                if (s.isBlank()) return
                // The term is trimmed, so a trailing space doesn't start a different search, e.g.
                // "visa " sends the same term as "visa".
                searchCall = api.searchSolutions(s.toString().trim())
                searchCall?.enqueue(object : Callback<JsonArray> {
                    override fun onResponse(call: Call<JsonArray>, response: Response<JsonArray>) {
                        // Each hit's title string is added; ArrayAdapter.add refreshes the
                        // ListView by itself.
                        response.body()?.forEach { hits.add(it.asJsonObject["title"].asString) }
                    }

                    // A failed or cancelled search leaves the list empty.
                    override fun onFailure(call: Call<JsonArray>, t: Throwable) {}
                })
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        dialog.show()
    }
}
