package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** The app-wide stream of ad events; it counts each event by name. */
internal class AdEventsPublisher(private val queue: ThrottledEventQueue) {
    private val counts = ConcurrentHashMap<String, AtomicInteger>()

    fun publish(event: String, requestId: String?) {
        counts.getOrPut(event) { AtomicInteger() }.incrementAndGet()
    }

    fun count(event: String): Int = counts[event]?.get() ?: 0
}
