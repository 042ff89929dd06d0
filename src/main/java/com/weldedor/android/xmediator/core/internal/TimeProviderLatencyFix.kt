package com.weldedor.android.xmediator.core.internal

/** The clock that latency measurements use. */
internal typealias TimeProviderLatencyFix = TimeProvider
