package com.weldedor.android.xmediator.core.internal

/** Reports the app's usage so far. */
internal interface GlobalStatsReporter {
    suspend fun report(): GlobalStats
}
