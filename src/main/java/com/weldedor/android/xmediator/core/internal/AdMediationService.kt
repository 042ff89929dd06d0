package com.weldedor.android.xmediator.core.internal

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.infrastructure.repository.InMemoryEventViewerRepository
import kotlinx.coroutines.CoroutineScope

/** The mediation services that the SDK's start hands on to the ad formats. */
internal class AdMediationService(
    private val scope: CoroutineScope,
    private val eventViewerRepository: InMemoryEventViewerRepository,
    private val launchStatsService: LaunchStatsService,
    private val waterfallResponseMapper: WaterfallResponseMapper,
    private val remoteConfigApi: RemoteConfigApi,
    private val ads: AdPreloadManager,
    private val network: NetworkInitializationService,
    private val loader: AdPreloadLoader,
    private val request: InitializationPipeline,
    private val isTest: Boolean,
    private val isVerbose: Boolean,
    private val clock: TimeProvider,
    private val config: InitConfiguration,
)
