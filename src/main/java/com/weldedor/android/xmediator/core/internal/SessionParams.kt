package com.weldedor.android.xmediator.core.internal

/** The session the SDK's start opened. */
internal interface SessionParams {
    fun getSessionId(): String?
}
