/*
 * Round-trips an AdultBean through Java serialization into a byte array and back, then checks
 * which fields survive on the copy.
 */
package com.app.rehlat.flights

import com.app.rehlat.flights.dto.AdultBean
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class AdultBeanTest {

    /** A traveller passed on as a Serializable extra keeps its fields, not its JSON object. */
    @Test
    fun serializesWithItsJsonObjectSet() {
        val adult = AdultBean().apply { userName = "sara"; firstName = "Sara"; jsonObject = JSONObject().put("id", 1) }
        // org.json's JSONObject is not Serializable, so writeObject would throw
        // NotSerializableException if the bean wrote it. The test passes only when the bean skips
        // that field.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(adult) }.toByteArray()
        val copy = ObjectInputStream(bytes.inputStream()).readObject() as AdultBean
        assertEquals(listOf("sara", "Sara"), listOf(copy.userName, copy.firstName))
        // The skipped field comes back null on the copy.
        assertNull(copy.jsonObject)
    }
}
