package com.weldedor.android.xmediator.core.internal

/** What [LoadAdBuilder.loadAdWithResult] builds: the [AdLoadOutcome] a follow-up request reads. */
internal typealias AdLoadResult2 = AdLoadOutcome
