package com.weldedor.android.xmediator.core.internal

/** Known hosts and the one in use. */
internal class HostRepository(
    private val hostSwitchingStore: HostSwitchingStore,
)
