package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger

/** Drives one fullscreen ad: load, latency tracking, notifications and show state. */
internal class AdController(
    private val uuid: String,
    private val placementId: String,
    private val adType: AdType,
    private val contexts: CoroutineContexts,
    private val logger: AdTypeLogger,
    private val latencyTracker: AdLatencyTracker,
    private val adLoader: AdLoader,
    private val notifierService: NotifierService,
    private val adPreloadContext: AdPreloadContext,
    private val showStateHolder: AdShowStateHolder,
)
