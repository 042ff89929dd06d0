/*
 * Holds what a follow-up waterfall request is built from: the first load's fields, the original
 * request and the last waterfall result. The derived properties read through to these, so test
 * mode and the prebid and exclude lists come from originalAdRequest, while phase and cache options
 * come from the last result's settings.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/** Everything a follow-up waterfall request is built from: the first request and what its waterfall gave. */
internal data class AdLoadOutcome(
    val discardedCachedInstances: List<DiscardedCachedInstance>?,
    val startSessionId: String?,
    val isTest: Boolean,
    val isVerbose: Boolean,
    val adType: AdType,
    val placementId: String,
    val requestId: String,
    val adLifecycle: AdRequestInfo,
    val customProperties: CustomProperties,
    val bidResults: BidResults?,
    val extras: Map<String, Any>,
    val appDetails: AppDetails,
    val deviceData: DeviceData,
    val userProperties: UserProperties,
    val lifetimeStats: GlobalStats,
    val consentData: ConsentData,
    val sessionScope: SessionScope,
    val cacheStatus: Map<String, Any?>?,
    val originalAdRequest: AdRequest,
    val lastLoadResult: LoadResult.Waterfall,
    val probabilisticLoggingData: Map<String, Any>?,
) {
    val initRequestId: String? get() = startSessionId
    val testMode: TestMode get() = originalAdRequest.testMode
    val prebidEnabled: List<String> get() = originalAdRequest.prebidEnabled
    val excludeEnabled: List<String> get() = originalAdRequest.excludeEnabled
    /**
     * Always null for a follow-up request, as is adOpportunityReport.
     */
    val impressionResult: String? get() = null
    val adOpportunityReport: AdOpportunityReport? get() = null
    /**
     * Falls back to a Phase built from an empty string when the last result's settings carry none.
     */
    val phase: Phase get() = lastLoadResult.settings.phase ?: Phase("")
    /**
     * Both this and impressionData wrap sessionScope: a scope with foreground true and 3
     * impressions gives AppStateData(true) and ImpressionData(3).
     */
    val appStateData: AppStateData get() = AppStateData(sessionScope.foreground)
    val impressionData: ImpressionData get() = ImpressionData(sessionScope.impressions)
    val cacheOptions: CacheOptions? get() = lastLoadResult.settings.cacheOptions
}
