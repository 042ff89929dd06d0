package com.weldedor.android.xmediator.core.internal

/** Caches the advertising id read from its source. */
internal class AdvertisingIdRepository(
    private val source: AdvertisingIdSource,
)
