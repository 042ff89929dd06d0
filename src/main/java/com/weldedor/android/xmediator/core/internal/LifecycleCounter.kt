package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** Load attempt counters, one per placement. */
internal class LifecycleCounter {
    val counters = ConcurrentHashMap<String, AtomicInteger>()
}
