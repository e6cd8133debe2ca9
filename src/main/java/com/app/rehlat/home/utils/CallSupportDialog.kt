/*
 * The constructor reads the stored call-us JSON, has APIUtils fill a list of CallUsBean from it,
 * and shows a dialog whose RecyclerView uses SupportPhoneListItemAdapter for the rows.
 */
package com.app.rehlat.home.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.rehlat.R
import com.app.rehlat.common.dto.CallUsBean
import com.app.rehlat.common.utils.APIUtils
import com.app.rehlat.common.utils.PreferencesManager
import com.app.rehlat.freshdesk.adapter.SupportPhoneListItemAdapter
import org.json.JSONArray

/** Shows the support numbers from the stored call-us timings; a tap on one dials it. */
class CallSupportDialog(context: Context, activity: Activity) {

    init {
        val callUsBeans = ArrayList<CallUsBean>()
        val callUsTimings = PreferencesManager.instance(context).callUsTimings
        // An empty stored string skips parsing, so the dialog opens with no rows instead of the
        // JSONArray constructor throwing on empty input.
        if (callUsTimings.isNotEmpty()) {
            APIUtils.parseCallUsList(callUsBeans, JSONArray(callUsTimings))
        }
        val dialog = Dialog(context, R.style.Theme_CustomDialog_dialog)
        dialog.setContentView(R.layout.dialog_call_support)
        val recyclerView = dialog.findViewById<RecyclerView>(R.id.callSupportRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The empty country list only fills the adapter's constructor argument.
        recyclerView.adapter = SupportPhoneListItemAdapter(activity, context, callUsBeans, ArrayList())
        dialog.show()
    }
}
