package com.weldedor.android.xmediator.core.internal

/** How many loads an ad type's cache runs at once, at most. */
internal data class ParallelismConfig(val max: Int)
