package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/** The dispatchers the SDK runs on; tests may pass their own. */
open class CoroutineDispatchers(
    private val main: CoroutineDispatcher = Dispatchers.Main,
    private val io: CoroutineDispatcher = Dispatchers.IO,
    private val default: CoroutineDispatcher = Dispatchers.Default,
) {
    fun getMain(): CoroutineDispatcher = main
    fun getIO(): CoroutineDispatcher = io
    fun getDefault(): CoroutineDispatcher = default

    /** Dispatcher for CPU work. */
    val defaultDispatcher: CoroutineDispatcher get() = default

    /** Context for long-running background work. */
    fun backgroundContext(): CoroutineContext = io

    /** Context for the SDK's process-wide scope. */
    val scopeContext: CoroutineContext get() = SupervisorJob() + default

    /** Context for work that touches views. */
    fun context(): CoroutineContext = main
}
