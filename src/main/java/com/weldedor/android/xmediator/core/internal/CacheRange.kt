package com.weldedor.android.xmediator.core.internal

/** How many ads an ad type's cache keeps, at least and at most. */
internal data class CacheRange(val minCache: Int, val maxCache: Int)
