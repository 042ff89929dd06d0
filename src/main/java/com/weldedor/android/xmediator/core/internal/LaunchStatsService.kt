package com.weldedor.android.xmediator.core.internal

/** Launch stats together with the advertising id. */
internal class LaunchStatsService(
    private val factory: LaunchStatsFactory,
    private val advertisingIdRepository: AdvertisingIdRepository,
)
