package com.weldedor.android.xmediator.core.internal

/** Follows how long an ad stays in view. */
internal interface ViewabilityTracker {
    fun start(callback: ViewabilityCallback)
    fun stop()
}
