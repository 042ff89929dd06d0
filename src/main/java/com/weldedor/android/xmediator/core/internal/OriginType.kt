package com.weldedor.android.xmediator.core.internal

/** Where a waterfall instance came from. */
internal enum class OriginType { WATERFALL, CACHE }
