package com.weldedor.android.xmediator.core.internal

/** A cached instance that was dropped, and why. */
internal data class DiscardedCachedInstance(val instance: String, val state: String, val discardReason: String)
