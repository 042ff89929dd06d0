package com.weldedor.android.xmediator.core.internal

/** Holds the consent set through the SDK. */
internal class ConsentStore(
    private val initialVersion: Int,
)
