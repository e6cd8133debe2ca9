package com.app.rehlat.eprofile.dto

import com.google.gson.annotations.SerializedName

/** The backend's profile answer (GetProfile). */
class WalletProfile(
    @SerializedName("ProfileId") val profileId: Long? = null,
    @SerializedName("Email") val email: String? = null,
    @SerializedName("FirstName") val firstName: String? = null,
    @SerializedName("LastName") val lastName: String? = null,
    @SerializedName("Mobile") val mobile: String? = null
)
