package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Counts down an interval, in steps of at most [TICK_MS], only while the banner is being shown.
 * When the time runs out the timer stays [paused] and runs [onFinishCallback].
 */
internal class RefreshTimer(
    context: CoroutineContext,
    private val name: String,
    private val uuid: String,
    private val beingShownFlow: StateFlow<Boolean>,
) {
    private val scope = CoroutineScope(context)
    private var remainingMs = 0L
    var isRunning = false
    var paused = false
    var timerJob: Job? = null
    var onFinishCallback: (() -> Unit)? = null

    fun start(intervalMs: Long) {
        remainingMs = intervalMs
        paused = false
        resume()
    }

    /** Continues the countdown unless it runs already or has run out. */
    fun resume() {
        if (isRunning || paused) return
        isRunning = true
        timerJob = scope.launch {
            while (remainingMs > 0) {
                beingShownFlow.first { it }
                val step = minOf(TICK_MS, remainingMs)
                delay(step)
                remainingMs -= step
            }
            isRunning = false
            paused = true
            XMediatorLogger.debug(Category.Banner) { "[$uuid] $name timer finished" }
            onFinishCallback?.invoke()
        }
    }

    fun cancel() {
        timerJob?.cancel()
        isRunning = false
    }

    override fun toString(): String = "RefreshTimer($name, remaining=$remainingMs ms)"

    private companion object {
        const val TICK_MS = 1000L
    }
}
