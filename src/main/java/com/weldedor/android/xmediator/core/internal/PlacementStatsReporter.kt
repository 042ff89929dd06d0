package com.weldedor.android.xmediator.core.internal

/** Reports the placements' statistics that [tracker] keeps. */
internal class PlacementStatsReporter(private val tracker: PlacementStatsTracker)
