package com.weldedor.android.xmediator.core.internal

/** When the last accepted load started, read on [clock]. */
internal class LoadStopWatch(val clock: TimeProvider = SystemTimeProvider()) {
    var loadStartTime: Long? = null
}
