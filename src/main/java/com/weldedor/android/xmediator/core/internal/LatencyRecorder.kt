package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.CopyOnWriteArrayList

/** Keeps the request latencies recorded, in ms. */
internal class LatencyRecorder {
    private val recorded = CopyOnWriteArrayList<Long>()
    val values: List<Long> get() = recorded

    fun record(ms: Long) { recorded.add(ms) }
}
