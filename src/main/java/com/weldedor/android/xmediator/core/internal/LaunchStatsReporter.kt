package com.weldedor.android.xmediator.core.internal

/** Reports launch stats. */
internal class LaunchStatsReporter(
    private val elapsedTimeCalculator: ElapsedTimeCalculator,
    private val appLaunchTracker: AppLaunchTracker,
)
