/*
 * Holds one traveller's name, gender, nationality, identity documents and passport data as a Room
 * entity keyed by userName. Fields marked @Ignore are not stored in the database row. jsonObject
 * is also left out of Java serialization, and clone returns a shallow copy.
 */
package com.app.rehlat.flights.dto

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.app.rehlat.eprofile.dto.PassportDetails
import java.io.Serializable
import java.util.ArrayList
import org.json.JSONObject

@Entity
class AdultBean : Serializable, Cloneable {

    var firstName: String = ""

    var lastName: String = ""

    var sno = 0

    var gender = 1

    var nationality: String? = null

    var nationalityID = 0

    var passport: String? = null

    var saptcoNationalityID: String = ""

    var saptcoPassportIssuingCountryID: String = ""


    var passportIssuingCountryID = 0

    var passportIssuingCountry: String = ""

    var passportIssuingDate: String = ""

    @Ignore
    var passportDetails: PassportDetails? = null

    var residenceCountryID = 0

    var residencecountry = ""

    var passportExpiryDate: String = ""

    var dobDate: String = ""

    var passportIssueDate: String = ""

    var isSelected: Boolean = false

    var seatType = ""

    var age = "30"

    var isValid = true

    var loggedInUser = 2

    var arTitleBean: String? = null
    var titleBean: String? = null
    var isPrimaryPassenger:Boolean = false

    /**
     * userName is the primary key and is lateinit, so it must be assigned before the entity is
     * saved or the field is read; otherwise access throws UninitializedPropertyAccessException.
     */
    @NonNull
    @PrimaryKey
    lateinit var userName: String

    var middleName: String? = null

    @Ignore
    var isFilled: Int = 0

    var isExpanded  = false

    var updatedTime: Long = 0

    var paxType: String? = null

    var nationalityExpiryDate:String = ""

     var iqamaExpiryDate:String = ""

     var nationalityIssueCountry:String = ""

     var iqamaIssueCountry:String = ""

    var documentType:String  = "P"

    @Ignore
    var travellerList: ArrayList<AdultBean>? = ArrayList()

    var idTypePosition = -1

    var nationalIdNumber:String = ""

    var versionNumber:String = ""

    var iqamaNumber:String = ""

    var gccIdNumber:String = ""

    @Ignore
    @Transient
    var jsonObject: JSONObject? = null

    /**
     * super.clone copies field references only, so the copy shares passportDetails, travellerList
     * and jsonObject with the original, and changes made through either affect both.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): AdultBean {
        return super.clone() as AdultBean
    }


}
