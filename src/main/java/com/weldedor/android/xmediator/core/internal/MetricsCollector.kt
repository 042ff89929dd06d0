package com.weldedor.android.xmediator.core.internal

/** Collects the SDK's performance metrics. */
class MetricsCollector {
    private val values = java.util.concurrent.ConcurrentHashMap<String, Long>()

    /** Keeps the latest [value] measured under [name]. */
    fun record(name: String, value: Long) {
        values[name] = value
    }
}
