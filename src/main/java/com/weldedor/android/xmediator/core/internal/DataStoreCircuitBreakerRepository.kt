package com.weldedor.android.xmediator.core.internal

import android.content.SharedPreferences

/** Reads the stored [CircuitBreaker] from the SDK's preferences. */
internal class DataStoreCircuitBreakerRepository(private val dataStore: SharedPreferences) {

    /** True when a breaker is stored. */
    fun hasCircuitBreaker(): Boolean = dataStore.contains(THRESHOLD) && dataStore.contains(DURATION)

    /** The stored breaker, or null when none is. */
    fun getCircuitBreaker(): CircuitBreaker? =
        if (hasCircuitBreaker()) CircuitBreaker(dataStore.getInt(THRESHOLD, 0), dataStore.getLong(DURATION, 0L)) else null

    private companion object {
        const val THRESHOLD = "circuit_breaker_failure_threshold"
        const val DURATION = "circuit_breaker_open_duration_ms"
    }
}
