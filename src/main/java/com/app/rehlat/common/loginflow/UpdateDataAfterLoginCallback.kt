package com.app.rehlat.common.loginflow

/** Told by CommonLoginFlow when a login has been stored, so the screen can show the logged-in state. */
interface UpdateDataAfterLoginCallback {
    fun updateDataAfterLoginCallBackListener()
}
