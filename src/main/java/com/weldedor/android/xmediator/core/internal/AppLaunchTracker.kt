package com.weldedor.android.xmediator.core.internal

import android.app.Application

/** Records when the app was launched. */
internal class AppLaunchTracker(
    private val application: Application,
    private val timeProvider: TimeProvider,
)
