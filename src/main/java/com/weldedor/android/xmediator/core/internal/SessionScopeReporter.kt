package com.weldedor.android.xmediator.core.internal

/** Reports the session's state. */
internal interface SessionScopeReporter {
    fun report(): SessionScope
}
