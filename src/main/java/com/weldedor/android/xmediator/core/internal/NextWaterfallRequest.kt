/*
 * The full body of a follow-up waterfall request, plus the path and header it is sent with.
 * ad_networks_with_bids is a list, while ad_networks_with_bids_or_prebid is a single nullable
 * entry. If the body is serialised by field name, renaming a field changes its key.
 */
package com.weldedor.android.xmediator.core.internal

/** The body of a follow-up waterfall request: what the previous waterfall gave, and the phase to go on with. */
internal data class NextWaterfallRequest(
    val placement: String,
    val adFormat: String,
    val sessionAdFormat: String,
    val initRequestId: String?,
    val requestId: String,
    val sessionId: String?,
    val ad_networks_to_prebid: List<String>,
    val ad_networks_to_exclude: List<String>,
    val ad_networks_with_bids: List<InstanceResultInfo>,
    val ad_networks_with_bids_or_prebid: InstanceResultInfo?,
    val customProperties: Map<String, Any>,
    val userProperties: Map<String, Any>,
    val is_test: Boolean,
    val device: Map<String, Any?>,
    val impressionResult: String?,
    val errors: Map<String, String>,
    val deferredAdNetworksToExclude: List<InstanceResultInfo>,
    val lifetimeStatsInfo: Map<String, Any>?,
    val permissions: List<String>?,
    val consent: Map<String, Any?>,
    val requestTiming: RequestTiming,
    val lifetimeStats: LifetimeStats,
    val phaseInfo: PhaseInfo,
    val discarded: List<DiscardedInstance>?,
    val appState: Map<String, Any>,
    val impressionState: Map<String, Any>,
    val cacheOptions: CacheRequestOptions?,
) {
    /**
     * A relative path with no leading slash.
     */
    fun requestUrl(): String = "waterfall/next"
    /**
     * Only the request id travels in a header, as x-request-id; everything else is in the body.
     */
    fun requestHeaders(): Map<String, String> = mapOf("x-request-id" to requestId)
}
