package com.weldedor.android.xmediator.core.internal

/** Pings hosts through the api. */
internal class PingService(
    private val pingApi: PingApi,
)
