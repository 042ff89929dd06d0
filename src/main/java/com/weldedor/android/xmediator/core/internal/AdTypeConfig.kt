package com.weldedor.android.xmediator.core.internal

/** One ad type's cache configuration. */
internal data class AdTypeConfig(
    val eagerPlacements: List<Placement>,
    val lazyPlacements: List<Placement>,
    val cacheRange: CacheRange,
    val retryPolicy: RetryPolicy,
    val parallelismConfig: ParallelismConfig,
    val scheduler: Scheduler,
)
