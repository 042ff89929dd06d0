package com.weldedor.android.xmediator.core.internal

import android.app.Application

/** Watches the app's start and reports its launch stats. */
internal class AppStartMonitor(
    private val application: Application,
    private val advertisingIdRepository: AdvertisingIdRepository,
    private val launchStatsReporter: LaunchStatsReporter,
)
