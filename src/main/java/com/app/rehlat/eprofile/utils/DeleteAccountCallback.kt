package com.app.rehlat.eprofile.utils

/** How DeleteAccountDialog reports back to the screen that opened it. */
interface DeleteAccountCallback {
    /** The user confirmed: delete the account. */
    fun onDeleteMyAccClick()

    /** The account is gone: log the user out. */
    fun logout()
}
