/*
 * Assembles the payloads sent when an ad load starts and when its result comes back, taking a
 * fresh snapshot of device, user, consent, session and reporting data from the injected providers
 * on every call. The constructor fixes the per-placement values: placement id, ad type, test and
 * verbose flags, and banner size. Each call then only supplies the per-request pieces. loadAd
 * builds a LoadAdResult before a load, and loadAdWithResult builds an AdLoadOutcome from a
 * finished LoadResult and the AdRequest it answered. The builder keeps no state of its own between
 * calls.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.plusInitStatus

internal class LoadAdBuilder(
    private val placementId: String,
    private val adType: AdType,
    private val isTest: Boolean,
    private val isVerbose: Boolean,
    private val appDetails: AppDetails,
    private val deviceProvider: DeviceProvider,
    private val userPropertiesService: UserPropertiesService,
    private val appStatusProvider: AppStatusProvider,
    private val bannerSize: Banner.Size?,
    private val consentRepository: ConsentRepository,
    private val globalStatsReporter: GlobalStatsReporter,
    private val sessionScopeReporter: SessionScopeReporter,
    private val cacheStatusReporter: CacheStatusReporter,
    private val discardedCachedInstancesRepository: DiscardedInstancesRepository,
    private val initializer: Initializer = XMediatorServices.getInitializer(),
    private val sessionParamsRepository: SessionParams = SessionParamsRepository
) {

    /**
     * The request id is read from requestInfo.id. User properties are extended with the
     * initializer's status through plusInitStatus. The cache report is requested with the fixed
     * key "m", but only while XMediatorToggles.sendCacheReport is on; otherwise cacheStatus is
     * null.
     */
    suspend fun loadAd(
        requestInfo: AdRequestInfo,
        bidResults: BidResults?,
        customProperties: CustomProperties,
        extras: Map<String, Any>
    ): LoadAdResult = LoadAdResult(
        startSessionId = sessionParamsRepository.getSessionId(),
        isTest = isTest,
        isVerbose = isVerbose,
        adType = adType,
        placementId = placementId,
        requestId = requestInfo.id,
        adLifecycle = requestInfo,
        customProperties = customProperties,
        priceResults = bidResults ?: BidResults(),
        extras = extras,
        bannerSize = bannerSize,
        appDetails = appDetails,
        deviceData = deviceProvider.getDeviceInfo(),
        userProperties = userPropertiesService.getUserProperties().plusInitStatus(initializer),
        appStatus = appStatusProvider.get(),
        consentData = consentRepository.getConsentState(),
        lifetimeStats = globalStatsReporter.report(),
        sessionScope = sessionScopeReporter.report(),
        cacheStatus = if(XMediatorToggles.sendCacheReport)cacheStatusReporter.report("m")else null
    )

    /**
     * Differs from loadAd in several ways. The request id and info come from loadResult, and user
     * properties are not extended with init status. No banner size or app status is included, and
     * the cache report is keyed by request.id. The discarded cached instances, the original
     * request and result, and the result's probabilisticLoggingData are attached.
     */
    suspend fun loadAdWithResult(
        loadResult: LoadResult.Waterfall,
        request: AdRequest,
        bidResults: BidResults?,
        customProperties: CustomProperties,
        extras: Map<String, Any>
    ): AdLoadOutcome = AdLoadOutcome(
        discardedCachedInstances = discardedCachedInstancesRepository.getDiscardedInstances(),
        startSessionId = sessionParamsRepository.getSessionId(),
        isTest = isTest,
        isVerbose = isVerbose,
        adType = adType,
        placementId = placementId,
        requestId = loadResult.requestInfo.id,
        adLifecycle = loadResult.requestInfo,
        customProperties = customProperties,
        bidResults = bidResults,
        extras = extras,
        appDetails = appDetails,
        deviceData = deviceProvider.getDeviceInfo(),
        userProperties = userPropertiesService.getUserProperties(),
        lifetimeStats = globalStatsReporter.report(),
        consentData = consentRepository.getConsentState(),
        sessionScope = sessionScopeReporter.report(),
        cacheStatus = if(XMediatorToggles.sendCacheReport)cacheStatusReporter.report(request.id)else null,
        originalAdRequest = request,
        lastLoadResult = loadResult,
        probabilisticLoggingData = loadResult.probabilisticLoggingData
    )
}
