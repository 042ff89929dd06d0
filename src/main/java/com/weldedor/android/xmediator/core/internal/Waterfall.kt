package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/** The ad server's answer to a waterfall request. */
internal data class Waterfall(
    @SerializedName("instances") val instances: List<InstanceDto>,
    @SerializedName("instances_to_pre_init") val instancesToPreInit: List<InstanceDto>?,
    @SerializedName("available_adapters") val availableAdapters: List<String>?,
    @SerializedName("limits") val limits: Limits?,
    @SerializedName("refresh_time") val refreshTime: Long?,
    @SerializedName("refresh_qualifier") val refreshQualifier: Long?,
    @SerializedName("metadata") val metadata: Map<String, Any>?,
    @SerializedName("phase") val phase: String?,
    @SerializedName("replace_bid") val replaceBid: Boolean?,
    @SerializedName("cache_key") val cacheKey: String?,
) {
    /** Caps on a waterfall: how many instances to try and how long loading may take, in ms. */
    data class Limits(
        @SerializedName("max_instances") val maxInstances: Long?,
        @SerializedName("loading_timeout") val loadingTimeout: Long?,
    )
}
