/*
 * Gson-mapped cache configuration for one ad type, read from the JSON keys min, max,
 * eager_placements, lazy_placements, parallelism and retry. toAdTypeConfig turns it into the
 * domain AdTypeConfig, filling missing lists and a missing retry block with defaults. The
 * scheduler is supplied by the caller rather than read from JSON.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class AdTypeConfigDto(
    @SerializedName("min") private val minCache: Int,
    @SerializedName("max") private val maxCache: Int,
    @SerializedName("eager_placements") private val eagerPlacements: List<PlacementDto>?,
    @SerializedName("lazy_placements") private val lazyPlacements: List<PlacementDto>?,
    @SerializedName("parallelism") private val parallelism: Int,
    @SerializedName("retry") private val retry: RetryDto?

) {

    fun toAdTypeConfig(scheduler: Scheduler) = AdTypeConfig(
        eagerPlacements =
            eagerPlacements?.map { Placement(id = it.getId(), showLoader = it.getShowLoader() ?: false, focusable = it.getFocusable() ?: (it.getShowLoader() ?: false)) } ?: emptyList(),
        lazyPlacements =
            lazyPlacements?.map { Placement(id = it.getId(), showLoader = it.getShowLoader() ?: false, focusable = it.getFocusable() ?: (it.getShowLoader() ?: false)) } ?: emptyList(),
        cacheRange = CacheRange(
            minCache = minCache,
            maxCache = maxCache
        ),
        retryPolicy = retry?.toRetryPolicy() ?: RetryPolicy(
            delay = 3000,
            timeout = 4,
            maxRetries = 2
        ),
        parallelismConfig = ParallelismConfig(
            max = parallelism
        ),
        scheduler = scheduler
    )

    override fun toString(): String {
        return "AdTypeConfigDTO(minCache=$minCache, maxCache=$maxCache, eagerPlacements=$eagerPlacements, lazyPlacements=$lazyPlacements, parallelism=$parallelism, retryDTO=$retry)"
    }

}
