package com.drabenex.xmediator.core.api.entities

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo

/**
 * What a waterfall load tried and which network, if any, filled it; once shown, the revenue and
 * currency that network reported for the impression, if any.
 */
data class LoadResult(
    val waterfallId: String,
    val requestId: String,
    val networkName: String?,
    val instanceResults: List<InstanceResult> = emptyList(),
    val adSpace: String? = null,
    val impressionInfo: AdapterImpressionInfo? = null,
)
