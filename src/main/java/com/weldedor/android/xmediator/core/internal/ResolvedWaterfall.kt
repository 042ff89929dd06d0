package com.weldedor.android.xmediator.core.internal

/** A waterfall the server sent, parsed: the instances to load in order and the placement's settings. */
internal data class ResolvedWaterfall(
    val availableAdapters: List<String>?,
    val waterfallRequest: AdRequestInfo,
    val waterfallInstances: List<Instance>,
    val instancesToPreInit: List<Instance>?,
    val maxNumberOfInstances: Int,
    val loadingTimeout: Long,
    val refreshTime: RefreshTime,
    val responseMetadata: Map<String, Any>?,
    val phase: Phase?,
    val replaceBid: Boolean,
    val cacheOptions: CacheOptions,
)
