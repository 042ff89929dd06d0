/*
 * Tries a resolved waterfall's instances one at a time, timing each, and stops at the first
 * banner. Every attempt is recorded as Loaded or Failed, and the result is paired with the winning
 * adapter, or with null when none loaded.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Loads a waterfall's instances in order until one gives a banner. At most maxNumberOfInstances are
 * tried (all when it is negative), and each may take up to the waterfall's loading timeout.
 */
internal class BannerController(
    private val bannerRequest: BannerRequest,
    private val adTypeSizePolicy: AdTypeSizePolicy,
    private val timeProvider: TimeProvider,
    private val uuid: String,
    private val adType: AdType,
    private val size: Banner.Size?,
) {
    suspend fun load(requestInfo: AdRequestInfo, placementId: String, waterfall: ResolvedWaterfall): Pair<LoadResult.Waterfall, BannerAdapter?> {
        val results = mutableListOf<InstanceLoadResult>()
        var winner: BannerAdapter? = null
        // For example, a limit of 2 over 5 instances tries the first 2, and a limit of 0 tries
        // none, which gives an empty result and a null winner.
        val instances = waterfall.waterfallInstances.let { if (waterfall.maxNumberOfInstances < 0) it else it.take(waterfall.maxNumberOfInstances) }
        for (instance in instances) {
            val start = timeProvider.now()
            // A load that runs past loadingTimeout is cancelled and counted as a Timeout failure,
            // so one slow network cannot hold up the rest.
            val result = withTimeoutOrNull(waterfall.loadingTimeout) { bannerRequest.load(instance) } ?: Either.Error(AdapterLoadError.Timeout)
            val spent = timeProvider.now() - start
            if (result is Either.Success) {
                results += InstanceLoadResult.Loaded(instance, spent)
                winner = result.value
                // Stopping here leaves later instances untried and out of the results.
                break
            }
            results += InstanceLoadResult.Failed(instance, spent, (result as Either.Error).error)
        }
        return LoadResult.Waterfall(requestInfo, placementId, waterfall, results, SessionParamsRepository.getSessionId()) to winner
    }
}
