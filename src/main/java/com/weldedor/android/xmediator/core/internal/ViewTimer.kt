package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.delay

/**
 * Counts time in view toward [targetDuration], in steps of [updateInterval], while unpaused. It
 * starts paused; when the target is reached it reports [ViewabilityEvent.TimerFinished] once.
 */
internal class ViewTimer(private val targetDuration: Long, private val updateInterval: Long) {
    var startTime = 0L
    private var elapsed = 0L
    @Volatile
    private var paused = true

    fun pauseTimer() {
        paused = true
    }

    fun unpauseTimer() {
        paused = false
    }

    suspend fun start(callback: (ViewabilityEvent) -> Unit) {
        while (elapsed < targetDuration) {
            delay(updateInterval)
            if (!paused) elapsed += updateInterval
        }
        callback(ViewabilityEvent.TimerFinished)
    }
}
