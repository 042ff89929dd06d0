package com.weldedor.android.xmediator.core.internal

/** Source of unique ids. */
internal interface UuidProvider {
    fun generate(): String
}
