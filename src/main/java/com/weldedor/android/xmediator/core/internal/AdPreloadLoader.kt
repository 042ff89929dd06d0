package com.weldedor.android.xmediator.core.internal

/** Loads ads ahead of time through the waterfall repository. */
internal class AdPreloadLoader(
    private val repository: WaterfallRequestRepository,
    private val contexts: CoroutineContexts,
    private val timeProvider: TimeProvider,
    private val networkInitializationService: NetworkInitializationService,
    private val initConfiguration: InitConfiguration,
    private val userInfoProvider: DefaultUserInfoProvider,
    private val deviceInfoRepository: DeviceInfoRepository,
    private val initializedNetworksProvider: InitializedNetworksProvider,
    private val cmpEnrichedConsentRepository: CmpEnrichedConsentRepository,
    private val sessionRepository: SessionRepository,
    private val adEventsPublisher: AdEventsPublisher,
    private val throttledEventQueue: ThrottledEventQueue,
    private val placementStatsTracker: PlacementStatsTracker,
)
