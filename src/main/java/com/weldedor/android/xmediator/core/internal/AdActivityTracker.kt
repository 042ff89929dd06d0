package com.weldedor.android.xmediator.core.internal

import android.app.Application

/** Follows which Activity shows an ad, with the app's foreground state. */
internal class AdActivityTracker(
    private val contexts: CoroutineContexts,
    private val foregroundTracker: ForegroundTracker,
    private val application: Application,
)
