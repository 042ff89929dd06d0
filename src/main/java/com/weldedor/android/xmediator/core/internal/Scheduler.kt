package com.weldedor.android.xmediator.core.internal

/** How an ad type's cache schedules its loads. */
internal enum class Scheduler { SEQUENTIAL, PARALLEL }
