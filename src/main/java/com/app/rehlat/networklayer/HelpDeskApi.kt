/*
 * Retrofit interface for the help desk. Three GET calls parse straight into Category or Ticket
 * lists, while the search returns a raw JsonArray for the caller to read. Retrofit URL-encodes the
 * Path and Query values.
 */
package com.app.rehlat.networklayer

import com.app.rehlat.freshdesk.model.Category
import com.app.rehlat.freshdesk.model.Ticket
import com.google.gson.JsonArray
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The help desk's endpoints, relative to APIUtils.getHelpDeskUrl. */
interface HelpDeskApi {

    /**
     * Relative paths without a leading slash resolve against the base URL, which must end in a
     * slash.
     */
    @GET("solutions/categories")
    fun getCategories(): Call<ArrayList<Category>>

    /** A category's sub-categories (solution folders) in one language. */
    @GET("solutions/categories/{id}/folders/{language}")
    fun getSubCategories(@Path("id") categoryId: String, @Path("language") language: String): Call<ArrayList<Category>>

    /** Solution articles matching the term. */
    @GET("search/solutions")
    fun searchSolutions(@Query("term") term: String): Call<JsonArray>

    /** The requester's tickets, newest first. */
    @GET("tickets")
    fun getTickets(@Query("email") email: String): Call<ArrayList<Ticket>>
}
