package com.weldedor.android.xmediator.core.internal

/** One bid as a waterfall request reports it. */
internal data class NetworkPriceInfo(
    val networkType: String,
    val instanceId: String?,
    val instanceType: String?,
    val price: Double?,
    val extras: Map<String, Any>,
    val time_spent_ms: Long?,
    val errors: String?,
)
