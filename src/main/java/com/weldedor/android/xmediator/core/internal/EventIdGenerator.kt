package com.weldedor.android.xmediator.core.internal

import java.util.UUID

/** Makes unique event ids. */
internal class EventIdGenerator {
    /** A new random UUID string. */
    fun generate(): String = UUID.randomUUID().toString()
}
