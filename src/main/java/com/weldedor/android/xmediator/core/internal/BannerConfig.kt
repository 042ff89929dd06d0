package com.weldedor.android.xmediator.core.internal

/** Viewability rules: how much of a banner must be in view, for how long, and how often to check. */
internal data class BannerConfig(
    val percentageOfTheAreaVisibleInViewPort: Int = 50,
    val targetTimeInViewInMillis: Long = 1000,
    val timerUpdateIntervalInMillis: Long = 100,
    val viewabilityCheckIntervalInMillis: Long = 200,
)
