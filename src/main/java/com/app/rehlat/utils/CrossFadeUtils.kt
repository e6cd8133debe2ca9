/*
 * Starts another activity from the given one with a fade transition, optionally passing extras,
 * clearing the activities above an open instance of the target, and closing the caller.
 */
package com.app.rehlat.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.app.rehlat.R

object CrossFadeUtils {

    /**
     * Opens the activity with the bundle as its extras and a fade. clearTop brings back an open
     * instance of it over the ones above; finish closes the current screen.
     */
    @JvmStatic
    fun crossFadeAnimation(activity: Activity?, target: Class<*>, bundle: Bundle?, clearTop: Boolean, finish: Boolean) {
        val intent = Intent(activity, target)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        if (clearTop) {
            // Assigning flags replaces any flags set before, so CLEAR_TOP is the only flag the
            // intent carries.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // A null activity throws NullPointerException here, after the intent is built. The
        // transition override has to follow startActivity so that it applies to this launch.
        activity!!.startActivity(intent)
        activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        if (finish) {
            activity.finish()
        }
    }
}
