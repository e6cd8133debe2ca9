package com.app.rehlat.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** Profile, wallet, delete-account and send-mail endpoints, over "accounts", "wallets" and "outbox". */
internal fun StubBackend.addProfileRoutes() {
    val accounts = { data.getAsJsonArray("accounts") }
    val wallets = { data.getAsJsonArray("wallets") }
    fun account(key: String, value: String) =
        accounts().map { it.asJsonObject }.firstOrNull { it[key].asString.equals(value, true) }
    fun walletsOf(email: String) =
        wallets().map { it.asJsonObject }.filter { it["Email"].asString.equals(email, true) }
    fun points(wallet: JsonObject) = JsonObject().apply {
        add("Domain", wallet["Domain"])
        add("totalNonPromotionalPoints", wallet["totalNonPromotionalPoints"])
        add("totalPromotionalPoints", wallet["totalPromotionalPoints"])
    }

    // Body {Email}: that account.
    route("POST", "/api/[^/]+/GetProfile") { request ->
        account("Email", request.field("Email"))?.let { ok(it) } ?: error(404, "No such account")
    }

    // Body {EmailId}: the account's points in each of its domains.
    route("POST", "/api/[^/]+/GetDomainWiseKaram") { request ->
        ok(JsonArray().apply { walletsOf(request.field("EmailId")).forEach { add(points(it)) } })
    }

    // Body {EmailId, Domain}: the points of that e-mail in that domain (an empty array when it has none there).
    route("POST", "/api/[^/]+/GetWalletPoints") { request ->
        val domain = request.field("Domain")
        ok(JsonArray().apply {
            walletsOf(request.field("EmailId")).filter { it["Domain"].asString.equals(domain, true) }.forEach { add(points(it)) }
        })
    }

    // Body {ProfileId, Domain}: opens an empty wallet of that domain for the profile; answers the profile's domains.
    route("POST", "/api/[^/]+/AddDomainByProfileId") { request ->
        val profile = account("ProfileId", request.field("ProfileId")) ?: return@route error(404, "No such profile")
        val email = profile["Email"].asString
        val domain = request.field("Domain")
        if (domain.isEmpty()) return@route error(400, "Domain is required")
        if (walletsOf(email).none { it["Domain"].asString.equals(domain, true) }) {
            wallets().add(JsonObject().apply {
                addProperty("Email", email)
                addProperty("Domain", domain)
                addProperty("totalNonPromotionalPoints", 0)
                addProperty("totalPromotionalPoints", 0)
            })
        }
        ok(JsonObject().apply {
            add("ProfileId", profile["ProfileId"])
            add("Domains", JsonArray().apply { walletsOf(email).forEach { add(it["Domain"]) } })
        })
    }

    // Body {Email}: removes the account; answers the removed account.
    route("POST", "/api/[^/]+/DeleteAccount") { request ->
        val profile = account("Email", request.field("Email")) ?: return@route error(404, "No such account")
        accounts().remove(profile)
        ok(profile)
    }

    // Body {To, Subject, Body}: kept in the outbox.
    route("POST", "/api/[^/]+/SendEmail") { request ->
        val mail = JsonObject()
        listOf("To", "Subject", "Body").forEach { mail.addProperty(it, request.field(it)) }
        if (mail["To"].asString.isEmpty()) return@route error(400, "To is required")
        data.getAsJsonArray("outbox").add(mail)
        ok(JsonObject().apply { addProperty("message", "Sent"); addProperty("Id", data.getAsJsonArray("outbox").size()) })
    }
}
