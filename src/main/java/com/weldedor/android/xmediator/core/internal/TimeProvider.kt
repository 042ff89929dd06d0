package com.weldedor.android.xmediator.core.internal

/** The SDK's clock, in milliseconds of wall time. */
open class TimeProvider {
    open fun now(): Long = System.currentTimeMillis()
}
