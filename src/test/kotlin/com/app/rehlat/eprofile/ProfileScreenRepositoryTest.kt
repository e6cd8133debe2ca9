/*
 * Checks that four ProfileScreenRepository calls reach the stub backend and deliver their parsed
 * answers through LiveData. It also checks their side effects on PreferencesManager and on the
 * AppSingleton flags. Each call returns a MutableLiveData that stays null until the answer arrives
 * on the main looper, and await drives the looper through idleUntil until then. All calls run in
 * sequence against one backend inside a single test.
 */
package com.app.rehlat.eprofile

import androidx.lifecycle.MutableLiveData
import com.app.rehlat.common.utils.AppSingleton
import com.app.rehlat.common.utils.PreferencesManager
import com.app.rehlat.eprofile.viewmodels.ProfileScreenRepository
import com.app.rehlat.idleUntil
import com.app.rehlat.startBackend
import com.google.gson.JsonObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProfileScreenRepositoryTest {

    /**
     * Fails the test when no value arrives within idleUntil's default 10 s, so the returned value
     * is never null.
     */
    private fun <T> await(live: MutableLiveData<T>): T {
        assertTrue(idleUntil { live.value != null })
        return live.value!!
    }

    /**
     * Builds a flat JSON body of string properties. For example, body("Email" to x) gives
     * {"Email": x}.
     */
    private fun body(vararg fields: Pair<String, String>) = JsonObject().apply { fields.forEach { addProperty(it.first, it.second) } }

    @Test
    fun callsAnswerFromTheBackend() {
        val backend = startBackend()
        try {
            val ctx = RuntimeEnvironment.getApplication()
            val repository = ProfileScreenRepository()
            val omar = "omar.khalid@company.example"

            // getProfile also stores the returned profile in preferences, which the next assertion
            // reads.
            assertEquals("Omar", await(repository.getProfile(ctx, body("Email" to omar))).firstName)
            val prefs = PreferencesManager.instance(ctx)
            assertEquals(listOf("Omar", "Khalid", omar, "971500002222", "102"),
                listOf(prefs.profileUserName, prefs.profileUserLastName, prefs.profileUserMail, prefs.profilePhoneNumber, prefs.profileUserId))

            // The flags are set opposite to their expected end state, so the later assertion shows
            // that getWalletPoints cleared restartAppOnApi and set getProfileApi.
            val flags = AppSingleton.getInstance(ctx).apply { restartAppOnApi = true; getProfileApi = false }
            val points = await(repository.getWalletPoints(ctx, body("EmailId" to omar, "Domain" to "AE"), "v1"))[0].asJsonObject
            assertEquals(listOf(40.0, 5.5), listOf(points["totalNonPromotionalPoints"].asDouble, points["totalPromotionalPoints"].asDouble))
            assertEquals(listOf(false, true), listOf(flags.restartAppOnApi, flags.getProfileApi))

            // The answer lists the account's domains after the add: the existing AE followed by
            // SA.
            val added = await(repository.addUserDomainByProfileId(ctx, body("ProfileId" to "102", "Domain" to "SA"), "v1"))
            assertEquals(listOf("AE", "SA"), added["Domains"].asJsonArray.map { it.asString })

            val karam = await(repository.getDomainWiseKaram(ctx, body("EmailId" to omar), "v1"))
            // Each domain entry is reduced to its code and non-promotional total, and SA reports
            // 0.0.
            assertEquals(listOf("AE" to 40.0, "SA" to 0.0),
                karam.map { it.asJsonObject.let { o -> o["Domain"].asString to o["totalNonPromotionalPoints"].asDouble } })
        } finally {
            backend.stop()
        }
    }
}
