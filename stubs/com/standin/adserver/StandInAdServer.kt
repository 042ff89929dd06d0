// Stand-in for the ad server that the SDK core talks to: a small HTTP server on loopback that
// answers the init call from an app table and the waterfall, next-waterfall and notification
// calls from a placement table.
package com.standin.adserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Starts the apps of [apps]: an init request with another app key answers 403. Serves waterfalls
 * from [placements]. An instance loads through the stand-in network; its `fill` parameter says
 * whether it fills. A placement whose [Placement.status] is not 200 answers that status. A placement with a [Placement.next] answers its first waterfall with a phase and
 * its next-waterfall request with [Placement.next].
 */
class StandInAdServer(
    private val placements: Map<String, Placement> = DEFAULT_PLACEMENTS,
    private val apps: Map<String, List<Network>> = DEFAULT_APPS,
) {
    /** A network that an app's init answer names: its adapter class and init parameters. */
    data class Network(val name: String, val adapter: String = ADAPTER, val params: Map<String, String> = emptyMap())

    /** One placement: the instances ids and whether each fills, the refresh time, and the status to answer. */
    data class Placement(
        val instances: List<Pair<String, Boolean>>,
        val refreshTimeMs: Long? = null,
        val status: Int = 200,
        val next: Placement? = null,
    )

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Every request received: its path and its JSON body. */
    val received = CopyOnWriteArrayList<Pair<String, JsonObject>>()

    /** The base URL the SDK is pointed at. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    /** The bodies received on [path]. */
    fun bodies(path: String): List<JsonObject> = received.filter { it.first == path }.map { it.second }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val body = gson.fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java) ?: JsonObject()
        received += path to body
        val placement = body.get("placement")?.asString?.let { placements[it] }
        val (status, answer) = when (path) {
            "/init" -> apps[body.get("app_key")?.asString]?.let { 200 to mapOf("session_id" to UUID.randomUUID().toString(), "networks" to it) }
                ?: (403 to emptyMap<String, Any>())
            "/waterfall" -> placement?.let { it.status to waterfall(it, phase = it.next?.let { "next" }) } ?: (404 to emptyMap<String, Any>())
            "/waterfall/next" -> placement?.next?.let { it.status to waterfall(it, phase = null) } ?: (404 to emptyMap<String, Any>())
            "/notifications" -> 200 to emptyMap<String, Any>()
            else -> 404 to emptyMap<String, Any>()
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun waterfall(placement: Placement, phase: String?) = mapOf(
        "instances" to placement.instances.map { (id, fills) ->
            mapOf("network" to NETWORK, "instance_id" to id, "adapter" to ADAPTER, "params" to mapOf("fill" to fills.toString()))
        },
        "refresh_time" to placement.refreshTimeMs,
        "phase" to phase,
    )

    companion object {
        const val NETWORK = "standin"
        const val ADAPTER = "com.standin.network.StandInNetwork"

        /**
         * The example app: the stand-in network, which bids 1.5 for its instance bid-1, and a
         * network whose adapter class the app does not contain.
         */
        val DEFAULT_APPS = mapOf(
            "example-app-key" to listOf(
                Network(NETWORK, params = mapOf("app_id" to "example-app", "bid_instance_id" to "bid-1", "bid_price" to "1.5")),
                Network("missing", adapter = "com.example.Missing"),
            ),
        )

        /** One placement fills, one has no instances, one fails, one fills only in its next waterfall. */
        val DEFAULT_PLACEMENTS = mapOf(
            "banner-fill" to Placement(listOf("fill-1" to true), refreshTimeMs = 10_000),
            "banner-empty" to Placement(emptyList()),
            "banner-error" to Placement(emptyList(), status = 500),
            "banner-next" to Placement(listOf("nofill-1" to false), next = Placement(listOf("fill-2" to true))),
        )
    }
}
