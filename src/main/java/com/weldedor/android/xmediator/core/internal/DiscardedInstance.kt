package com.weldedor.android.xmediator.core.internal

/** A cached instance that was dropped, as a request reports it. */
internal data class DiscardedInstance(val instance: String, val state: String, val discard_reason: String)
