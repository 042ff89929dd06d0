package com.weldedor.android.xmediator.core.debuggingsuite.report.infrastructure

/** In-memory store of the networks the debugging suite reports on. */
internal class InMemoryNetworkRepository
