package com.weldedor.android.xmediator.core.internal

/** Extras shared across the SDK (sent with init, read by the debugging suite). */
internal class SharedExtras {
    /** The extras, by name. */
    val extras: MutableMap<String, Any> = mutableMapOf()
}
