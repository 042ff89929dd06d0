/*
 * Holds the inputs of a load's first waterfall request. The derived properties fill in fixed
 * values for that first request: test mode from isTest, and empty prebid and exclude lists.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/** Everything the first waterfall request of a load is built from, gathered by [LoadAdBuilder.loadAd]. */
internal data class AdLoadResult(
    val startSessionId: String?,
    val isTest: Boolean,
    val isVerbose: Boolean,
    val adType: AdType,
    val placementId: String,
    val requestId: String,
    val adLifecycle: AdRequestInfo,
    val customProperties: CustomProperties,
    val priceResults: BidResults,
    val extras: Map<String, Any>,
    val bannerSize: Banner.Size?,
    val appDetails: AppDetails,
    val deviceData: DeviceData,
    val userProperties: UserProperties,
    val appStatus: AppStatus,
    val consentData: ConsentData,
    val lifetimeStats: GlobalStats,
    val sessionScope: SessionScope,
    val cacheStatus: Map<String, Any?>?,
) {
    /**
     * The request's id is its requestId.
     */
    val id: String get() = requestId
    val initRequestId: String? get() = startSessionId
    val testMode: TestMode get() = TestMode(isTest)
    /**
     * Empty here, while AdLoadOutcome takes these lists from the original request.
     */
    val prebidEnabled: List<String> get() = emptyList()
    val excludeEnabled: List<String> get() = emptyList()
    /**
     * Always the single capability "next_waterfall".
     */
    val capabilities: List<String> get() = listOf("next_waterfall")
    val appStateData: AppStateData get() = AppStateData(sessionScope.foreground)
    val impressionData: ImpressionData get() = ImpressionData(sessionScope.impressions)
}
