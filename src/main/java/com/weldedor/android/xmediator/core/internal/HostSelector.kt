package com.weldedor.android.xmediator.core.internal

/** Picks a reachable host, pinging candidates. */
internal class HostSelector(
    private val hostRepository: HostRepository,
    private val pingService: PingService,
    private val contexts: CoroutineContexts,
)
