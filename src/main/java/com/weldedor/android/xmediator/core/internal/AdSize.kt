package com.weldedor.android.xmediator.core.internal

/** A measured ad size in pixels. */
internal data class AdSize(val w: Int, val h: Int)
