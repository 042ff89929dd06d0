package com.drabenex.xmediator.core.api.entities

/** What a waterfall load tried and which network, if any, filled it. */
data class LoadResult(
    val waterfallId: String,
    val requestId: String,
    val networkName: String?,
    val instanceResults: List<InstanceResult> = emptyList(),
    val adSpace: String? = null,
)
