package com.weldedor.android.xmediator.core.internal

/** A waterfall's load result, as it is notified to the server. */
internal typealias LoadResult2 = LoadResult.Waterfall
