package com.weldedor.android.xmediator.core.internal

import android.content.SharedPreferences
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/** The app's session: how long it has run since the SDK started, reported as lifetime stats. */
internal class SessionRepository(
    private val timeProvider: TimeProvider,
    private val dataStore: SharedPreferences,
    private val refreshScheduler: RefreshScheduler,
    private val coroutineContexts: CoroutineContexts,
) : GlobalStatsReporter {
    private val startedAt = timeProvider.now()

    override suspend fun report() = GlobalStats(GlobalStats.Report((timeProvider.now() - startedAt).milliseconds, Duration.ZERO, 0))
}
