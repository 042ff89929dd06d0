package com.weldedor.android.xmediator.core.internal

/** Settings of the waterfall circuit breaker: failures that open it, and how long it stays open. */
internal data class CircuitBreaker(val failureThreshold: Int, val openDurationMs: Long)
