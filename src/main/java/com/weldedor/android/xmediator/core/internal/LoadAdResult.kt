package com.weldedor.android.xmediator.core.internal

/** What [LoadAdBuilder.loadAd] builds: the [AdLoadResult] a waterfall request reads. */
internal typealias LoadAdResult = AdLoadResult
