// Stand-in for Apptimism's MediationAdapter; trackRevenue keeps what it got in trackedRevenue.
package com.apptimism.internal.mediation

import android.content.Context
import android.util.Log
import com.apptimism.internal.G6

class MediationAdapter private constructor() {
    val version = "1.0.0"
    private var initialized = false
    private var debug = false
    private var activator: (() -> Unit)? = null

    fun isInitialized() = initialized

    fun setImpressionListeningActivator(activator: () -> Unit) {
        this.activator = activator
    }

    /** A blank [key] throws [G6]; success calls the impression listening activator. */
    fun initialize(context: Context, key: String) {
        if (key.isBlank()) throw G6("Invalid key '$key'")
        initialized = true
        activator?.invoke()
    }

    fun trackRevenue(event: String, value: Double, additionalParameters: Map<String, Any?>) {
        trackedRevenue += Revenue(event, value, additionalParameters)
    }

    fun enableDebug(enabled: Boolean) {
        debug = enabled
    }

    /** Logs while debugging is enabled. */
    fun log(message: String, error: Throwable?) {
        if (debug) Log.d("Apptimism", message, error)
    }

    data class Revenue(val event: String, val value: Double, val parameters: Map<String, Any?>)

    companion object {
        /** Every revenue event tracked in this process, oldest first. */
        val trackedRevenue = mutableListOf<Revenue>()

        fun newAdapter() = MediationAdapter()
    }
}
