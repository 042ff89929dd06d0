package com.weldedor.android.xmediator.core.internal

/** The server's cache key for a waterfall. */
internal data class CacheOptions(val cacheKey: String?)
