/*
 * Carries everything the first waterfall call of a load sends, along with the path and headers to
 * send it with.
 */
package com.weldedor.android.xmediator.core.internal

/** The body of the first waterfall request of a load. */
internal data class InitialWaterfallRequest(
    val placement: String,
    val adFormat: String,
    val sessionAdFormat: String,
    val initRequestId: String?,
    val requestId: String,
    val is_test_enabled: Boolean,
    val ad_networks_to_prebid: List<String>,
    val ad_networks_to_exclude: List<String>,
    val capabilities: List<String>,
    val instances_with_prices_and_adm: List<NetworkPriceInfo>,
    val device: Map<String, Any?>,
    val appStatus: AppStatusInfo,
    val requestedSize: SizeInfo?,
    val userProperties: Map<String, Any>,
    val customProperties: Map<String, Any>,
    val consent: Map<String, Any?>,
    val lifetimeStats: LifetimeStats,
    val requestTiming: RequestTiming,
    val appState: Map<String, Any>,
    val impressionState: Map<String, Any>,
) {
    /**
     * A fixed path, the same for every request, with no leading slash.
     */
    fun requestUrl(): String = "waterfall"
    /**
     * The header repeats requestId, so the header and the body's requestId always match for a
     * given request.
     */
    fun requestHeaders(): Map<String, String> = mapOf("x-request-id" to requestId)
}
