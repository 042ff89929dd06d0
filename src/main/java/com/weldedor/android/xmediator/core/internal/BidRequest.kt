package com.weldedor.android.xmediator.core.internal

/** A bid request for one load attempt. */
internal data class BidRequest(
    val requestId: String,
    val bidResults: BidResults,
    val requestContext: RequestContext,
    val params: Map<String, Any>,
)
