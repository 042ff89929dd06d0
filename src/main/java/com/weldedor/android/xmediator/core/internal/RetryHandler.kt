package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Runs one pending retry after a delay in seconds. While disabled, a scheduled task is kept as
 * [pendingTask] and not run, so that it can be scheduled again later.
 */
internal class RetryHandler(context: CoroutineContext, private val name: String, private val uuid: String) {
    private val scope = CoroutineScope(context)
    var isEnabled = true
    var retryJob: Job? = null
    var pendingTask: (() -> Unit)? = null
    val currentDelay = AtomicInteger(0)

    fun schedule(delaySeconds: Int, task: () -> Unit) {
        retryJob?.cancel()
        pendingTask = task
        currentDelay.set(delaySeconds)
        if (!isEnabled) return
        XMediatorLogger.debug(Category.Banner) { "[$uuid] $name in $delaySeconds s" }
        retryJob = scope.launch {
            delay(delaySeconds * 1000L)
            pendingTask = null
            task()
        }
    }

    /** Drops the pending retry. */
    fun cancel() {
        retryJob?.cancel()
        retryJob = null
        pendingTask = null
    }
}
