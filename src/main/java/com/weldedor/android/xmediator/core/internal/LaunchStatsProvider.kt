package com.weldedor.android.xmediator.core.internal

/** Gives the current launch stats. */
internal class LaunchStatsProvider(
    private val elapsedTimeCalculator: ElapsedTimeCalculator,
    private val appLaunchTracker: AppLaunchTracker,
)
