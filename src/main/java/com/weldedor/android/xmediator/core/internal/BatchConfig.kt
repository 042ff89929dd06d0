package com.weldedor.android.xmediator.core.internal

/** Which notifications are sent in batches, per ad type, and how. */
internal data class BatchConfig(
    val batchSettings: BatchSettings = BatchSettings(),
    val eventsByAdType: EventsByAdType? = null,
) {
    data class BatchSettings(val maxEvents: Int = 20, val intervalMs: Long = 10_000)
    data class EventsByAdType(val banner: List<String>?, val interstitial: List<String>?, val rewarded: List<String>?)
}
