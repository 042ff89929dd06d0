package com.weldedor.android.xmediator.core.internal

/** Measures an ad's load and show latencies and notifies them. */
internal class AdLatencyTracker(
    private val notifierService: NotifierService,
    private val timeProvider: TimeProvider,
)
