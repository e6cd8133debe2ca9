/*
 * Registers help-desk routes answering from the in-memory data: categories, sub-categories by
 * category and language, solution text search, and tickets by e-mail, created_at descending.
 */
package com.app.rehlat.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** The help desk: solution categories, their sub-categories by language, article search, tickets by requester. */
internal fun StubBackend.addHelpDeskRoutes() {
    fun records(name: String) = data.getAsJsonArray(name).map { it.asJsonObject }
    fun arrayOf(items: List<JsonObject>) = JsonArray().apply { items.forEach { add(it) } }

    route("GET", "/helpdesk/solutions/categories") { ok(data.getAsJsonArray("categories")) }

    route("GET", "/helpdesk/solutions/categories/(\\d+)/folders/(\\w+)") { request ->
        val categoryId = request.groups[0].toLong()
        if (records("categories").none { it["id"].asLong == categoryId }) {
            error(404, "No such category: $categoryId")
        } else {
            ok(arrayOf(records("subcategories").filter {
                it["category_id"].asLong == categoryId && it["language"].asString == request.groups[1]
            }))
        }
    }

    route("GET", "/helpdesk/search/solutions") { request ->
        val term = request.query["term"].orEmpty().lowercase()
        ok(arrayOf(records("solutions").filter {
            term.isNotEmpty() && (it["title"].asString.lowercase().contains(term) ||
                    it["description_text"].asString.lowercase().contains(term))
        }))
    }

    route("GET", "/helpdesk/tickets") { request ->
        val email = request.query["email"].orEmpty()
        ok(arrayOf(records("tickets").filter { it["email"].asString.equals(email, ignoreCase = true) }
            .sortedByDescending { it["created_at"].asString }))
    }
}
