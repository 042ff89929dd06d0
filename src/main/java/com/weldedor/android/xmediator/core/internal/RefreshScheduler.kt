package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.banner.AppVisibilityState

/** Schedules refreshes of cached server data. */
internal class RefreshScheduler(
    private val retryTimer: RetryTimer,
    private val timeProvider: TimeProvider,
    private val appVisibilityState: AppVisibilityState,
    private val coroutineContexts: CoroutineContexts,
)
