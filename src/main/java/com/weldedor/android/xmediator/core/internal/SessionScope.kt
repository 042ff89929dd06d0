package com.weldedor.android.xmediator.core.internal

/** The session's state when a request is built: app in the foreground, impressions so far. */
internal data class SessionScope(val foreground: Boolean, val impressions: Int)
