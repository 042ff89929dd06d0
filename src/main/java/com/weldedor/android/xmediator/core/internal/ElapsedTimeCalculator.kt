package com.weldedor.android.xmediator.core.internal

/** Computes time elapsed since stored moments. */
internal class ElapsedTimeCalculator(
    private val timeProvider: TimeProvider,
)
