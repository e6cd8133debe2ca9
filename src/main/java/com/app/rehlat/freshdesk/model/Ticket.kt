/*
 * Gson maps the help desk's snake_case JSON keys onto these fields through SerializedName;
 * unannotated fields use their own names.
 */
package com.app.rehlat.freshdesk.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A help-desk ticket as the help desk lists it. */
class Ticket : Serializable {
    var id: Long = 0
    /**
     * A raw integer code as sent; nothing here maps it to text.
     */
    var status: Int = 0
    var subject: String? = null

    @SerializedName("description_text")
    var descriptionText: String? = null

    /** "yyyy-MM-dd'T'HH:mm:ss" */
    @SerializedName("created_at")
    var createdAt: String = ""

    @SerializedName("custom_fields")
    var customFields: CustomFields? = null
}
