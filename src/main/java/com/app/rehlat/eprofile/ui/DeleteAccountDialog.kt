/*
 * Shows an animated delete-account popup as soon as it is constructed and reports the user's
 * choices through DeleteAccountCallback. Delete swaps the prompt for a spinner and calls
 * onDeleteMyAccClick; afterDeleteResponse, called afterwards, shows the finished state and asks
 * the callback to log out. Back and close both play the hide animation before dismissing, and back
 * also finishes the activity.
 */
package com.app.rehlat.eprofile.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatTextView

import com.app.rehlat.R
import com.app.rehlat.common.utils.AppUtils
import com.app.rehlat.eprofile.utils.DeleteAccountCallback

class DeleteAccountDialog(
    var mContext: Context,
    var mActivity: Activity,
    var deleteAccountCallback: DeleteAccountCallback
) {
    private var dialog: Dialog? = null

    init {
        dialog = Dialog(mContext, R.style.Theme_CustomDialog_dialog)
        dialog!!.setContentView(R.layout.account_delete_dialog)
        // Touching outside dismisses at once, skipping the hide animation and the activity finish
        // that back triggers.
        dialog?.setCanceledOnTouchOutside(true)
        val showAnim: Animation = AnimationUtils.loadAnimation(mContext, R.anim.popup_show)
        val llPopUp = dialog?.findViewById<LinearLayout>(R.id.llDeleteAcc)
        val hideAnim: Animation = AnimationUtils.loadAnimation(mContext, R.anim.popup_hide)
        llPopUp?.animation = showAnim
        dialog?.window!!.setLayout(AppUtils.getDeviceWidth(mContext), ViewGroup.LayoutParams.MATCH_PARENT)
        dialog!!.show()
        // Hides the prompt and shows the progress bar before calling back, and the dialog stays
        // open until afterDeleteResponse or remove runs.
        dialog!!.findViewById<AppCompatTextView>(R.id.tvDeleteAccount).setOnClickListener {
            dialog!!.findViewById<LinearLayout>(R.id.rlBeforeDelete).visibility = View.GONE
            dialog!!.findViewById<ProgressBar>(R.id.progrssBar).visibility = View.VISIBLE
            deleteAccountCallback.onDeleteMyAccClick()
        }
        dialog!!.findViewById<AppCompatTextView>(R.id.tvBackToSetting).setOnClickListener {
            // hideAnim is shared, so each click installs a new listener and the button pressed
            // last decides whether the activity also finishes.
            hideAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    dialog?.dismiss()
                    // The activity finishes once the hide animation has dismissed the dialog.
                    mActivity.finish()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            llPopUp?.startAnimation(hideAnim)
        }
        // Close only dismisses and leaves the activity running.
        dialog!!.findViewById<View>(R.id.viewClose).setOnClickListener {
            hideAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    dialog?.dismiss()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            llPopUp?.startAnimation(hideAnim)
        }
    }

    /**
     * Hides both the spinner and the prompt, shows the after-delete layout, then asks the callback
     * to log out.
     */
    fun afterDeleteResponse() {
        dialog!!.findViewById<ProgressBar>(R.id.progrssBar).visibility = View.GONE
        dialog!!.findViewById<LinearLayout>(R.id.llAfterDelete).visibility = View.VISIBLE
        dialog!!.findViewById<LinearLayout>(R.id.rlBeforeDelete).visibility = View.GONE
        deleteAccountCallback.logout()
    }

    /**
     * Dismisses at once with no hide animation and no callback.
     */
    fun remove() {
        dialog?.dismiss()
    }
}
