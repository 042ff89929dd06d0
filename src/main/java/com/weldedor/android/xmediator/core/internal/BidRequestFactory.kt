/*
 * Builds requests with the attempt's id as their request id and the other inputs unchanged.
 */
package com.weldedor.android.xmediator.core.internal

/** Builds [BidRequest]s. */
internal class BidRequestFactory {
    fun create(requestInfo: AdRequestInfo, bidResults: BidResults, requestContext: RequestContext, params: Map<String, Any>) =
        BidRequest(requestInfo.id, bidResults, requestContext, params)
}
