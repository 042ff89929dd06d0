package com.weldedor.android.xmediator.core.internal

/** Builds launch stats from the launch tracker's times. */
internal class LaunchStatsFactory(
    private val elapsedTimeCalculator: ElapsedTimeCalculator,
    private val appLaunchTracker: AppLaunchTracker,
)
