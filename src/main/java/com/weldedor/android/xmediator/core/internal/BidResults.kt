package com.weldedor.android.xmediator.core.internal

/** Prices gathered before a waterfall request: per client-side instance and per server-side network. */
internal data class BidResults(
    val clientResults: List<InstanceWithPriceResult> = emptyList(),
    val serverResults: List<NetworkWithPriceResult> = emptyList(),
)
