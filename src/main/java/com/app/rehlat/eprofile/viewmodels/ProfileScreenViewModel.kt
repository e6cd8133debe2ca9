/*
 * A view model whose one method hands the delete-account request to a new ProfileScreenRepository
 * on each call and returns that repository's LiveData, so observers see the answer when it
 * arrives.
 */
package com.app.rehlat.eprofile.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonObject

class ProfileScreenViewModel : ViewModel() {

    /** Deletes the account of the body's e-mail; the LiveData gets the backend's answer. */
    fun deleteAccountDetails(context: Context, jsonObject: JsonObject, version: String): MutableLiveData<JsonObject> =
        ProfileScreenRepository().deleteAccount(context, jsonObject, version)
}
