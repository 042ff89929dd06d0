package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineDispatcher

/** Runs queued work on [dispatcher], at most once per [intervalMs]. */
internal class ThrottledExecutor(private val dispatcher: CoroutineDispatcher, private val intervalMs: Long)
