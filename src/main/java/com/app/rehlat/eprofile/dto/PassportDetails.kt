/*
 * Serializable holder for one passport record: most fields start null, place and date of issue
 * start empty, and any extra named values collect in a private map.
 */
package com.app.rehlat.eprofile.dto

import java.io.Serializable

class PassportDetails : Serializable {
    var id: Int? = null
    var tokenId: String? = null
    var number: String? = null
    var familyId: Int? = null
    var profileId: Int? = null
    var createdOn: String? = null
    var expiryDate: String? = null
    var createdBy: String? = null
    var updatedOn: String? = null
    var updatedBy: String? = null
    var apiStatus: Any? = null
    var apiMessage: Any? = null
    var placeOfIssue: String = ""
    var dateOfIssue = ""

    private val additionalPropertiesMap = HashMap<String, Any>()

    /**
     * Hands out the same backing map, not a copy, so values added later through
     * setAdditionalProperty show through.
     */
    val additionalProperties: Map<String, Any>
        get() = additionalPropertiesMap

    fun setAdditionalProperty(name: String, value: Any) {
        additionalPropertiesMap[name] = value
    }

}
