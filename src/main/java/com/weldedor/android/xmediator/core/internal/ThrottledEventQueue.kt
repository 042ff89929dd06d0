package com.weldedor.android.xmediator.core.internal

/** Queue of app-wide ad events, drained by its [executor]. */
internal class ThrottledEventQueue(private val executor: ThrottledExecutor)
