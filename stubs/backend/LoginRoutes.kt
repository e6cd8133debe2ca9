package com.app.rehlat.stubs

import com.google.gson.JsonObject

/** The backend's social login and its latest Karam rule. */
internal fun StubBackend.addLoginRoutes() {
    // Finds the account of the e-mail, or opens one with the given name and domain, and answers it.
    route("POST", "/api/v1/ExternalLogin") { request ->
        val body = request.body.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        val email = request.field("Email").trim()
        if (email.isEmpty()) return@route error(400, "An e-mail address is needed to sign in.")
        val accounts = data.getAsJsonArray("accounts")
        val account = accounts.map { it.asJsonObject }.firstOrNull { it["Email"].asString.equals(email, true) }
            ?: JsonObject().apply {
                addProperty("ProfileId", (accounts.maxOfOrNull { it.asJsonObject["ProfileId"].asLong } ?: 100) + 1)
                addProperty("Email", email)
                addProperty("FirstName", request.field("FirstName"))
                addProperty("LastName", request.field("LastName"))
                addProperty("Mobile", "")
                addProperty("Domain", body["Domain"]?.asString ?: "COM")
                accounts.add(this)
            }
        ok(account)
    }
    // The rule with the highest RuleId of the domain.
    route("POST", "/api/v1/GetLatestRule") { request ->
        val domain = request.body.takeIf { it.isJsonObject }?.asJsonObject?.get("Domain")?.asString ?: "COM"
        data.getAsJsonArray("rules").map { it.asJsonObject }.filter { it["Domain"].asString == domain }
            .maxByOrNull { it["RuleId"].asInt }?.let { ok(it) } ?: error(404, "No rule for the domain $domain.")
    }
}
