/*
 * Stand-in for the app's backend and its help desk (stubs/): a small HTTP server on loopback that
 * keeps accounts, wallets, bookings, tickets, categories and sent mails in memory, seeded from
 * data.json beside this file, and answers each request from that state. Tests and the start point
 * the app's base-URL setting at it.
 */
package com.app.rehlat.stubs

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class StubBackend(dataFile: File = File("stubs/backend/data.json")) {

    class Request(val method: String, val path: String, val query: Map<String, String>, val body: JsonElement, val groups: List<String>) {
        /** A text field of the JSON body, or "" when the body or the field is missing. */
        fun field(name: String): String =
            (body as? JsonObject)?.get(name)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
    }

    class Answer(val status: Int, val body: JsonElement)

    private class Route(val method: String, val pattern: Regex, val handler: (Request) -> Answer)

    /** The whole state; handlers read and change it under this lock. */
    val data: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val routes = ArrayList<Route>()
    private val inFlight = AtomicInteger()
    private var server: HttpServer? = null

    val baseUrl: String get() = "http://127.0.0.1:${server!!.address.port}/"
    val helpDeskUrl: String get() = baseUrl + "helpdesk/"

    /** True while no request is being answered. */
    val isIdle: Boolean get() = inFlight.get() == 0

    init {
        addProfileRoutes()
        addHelpDeskRoutes()
        addTripsRoutes()
        addLoginRoutes()
    }

    /** Registers a handler for the method and a path pattern; the pattern's groups reach the request. */
    fun route(method: String, pathPattern: String, handler: (Request) -> Answer) {
        routes.add(Route(method, Regex(pathPattern), handler))
    }

    fun ok(body: JsonElement) = Answer(200, body)

    fun error(status: Int, message: String) = Answer(status, JsonObject().apply { addProperty("message", message) })

    fun start(): StubBackend {
        val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        httpServer.createContext("/") { exchange -> answer(exchange) }
        httpServer.executor = Executors.newCachedThreadPool()
        httpServer.start()
        server = httpServer
        return this
    }

    fun stop() {
        server?.stop(0)
    }

    private fun answer(exchange: HttpExchange) {
        inFlight.incrementAndGet()
        try {
            val path = exchange.requestURI.path
            val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.contains("=") }
                .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (text.isBlank()) JsonNull.INSTANCE else JsonParser.parseString(text)
            var match: MatchResult? = null
            val route = routes.firstOrNull { route ->
                route.method == exchange.requestMethod && route.pattern.matchEntire(path).also { match = it } != null
            }
            val answer = if (route == null) {
                error(404, "No such endpoint: $path")
            } else {
                synchronized(data) { route.handler(Request(exchange.requestMethod, path, query, body, match!!.groupValues.drop(1))) }
            }
            val bytes = answer.body.toString().toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(answer.status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        } catch (e: Exception) {
            e.printStackTrace()
            exchange.sendResponseHeaders(500, -1)
        } finally {
            exchange.close()
            inFlight.decrementAndGet()
        }
    }
}
