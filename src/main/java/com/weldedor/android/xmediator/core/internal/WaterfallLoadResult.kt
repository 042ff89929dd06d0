package com.weldedor.android.xmediator.core.internal

/** The load result of the waterfall an ad came from. */
internal typealias WaterfallLoadResult = LoadResult.Waterfall
