package com.weldedor.android.xmediator.core.internal

import android.os.SystemClock

/** A clock that never goes back: milliseconds since boot, for measuring durations. */
internal class SystemTimeProvider : TimeProvider() {
    override fun now(): Long = SystemClock.elapsedRealtime()
}
