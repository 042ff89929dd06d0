package com.weldedor.android.xmediator.core.internal

/** Reports the ad cache's state under a key; the settings that are null are left out. */
internal class CacheStatusReporter(
    private val cacheId: String?,
    private val setNetworkField: Boolean?,
    private val network: String?,
    private val size: Any?,
) {
    fun report(key: String): Map<String, Any?> = listOfNotNull(
        "key" to key,
        cacheId?.let { "cache_id" to it },
        setNetworkField?.let { "network" to network },
        size?.let { "size" to it },
    ).toMap()
}
