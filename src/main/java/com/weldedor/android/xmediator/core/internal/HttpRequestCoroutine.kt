/*
 * Builds a bid request from the request info, the bid results, the resolver's request context and
 * the params, then sends it through the resolver's HTTP client. The call's duration is recorded
 * whether or not it succeeds. A failed response becomes a request failure, while a successful
 * value is passed through.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success

internal class HttpRequestCoroutine(
    private val resolver: BannerWaterfallResolver,
    private val bidResults: BidResults,
    private val params: Map<String, Any>,
    private val requestInfo: AdRequestInfo
) {
    suspend fun run(): Either<LoadFailure, *> {
        val bidRequest = resolver.bidRequestFactory.create(requestInfo, bidResults, resolver.requestContext, params)
        val requestStart = resolver.clock.now()
        val httpResponse = resolver.httpClient.execute(bidRequest)
        resolver.requestLatency.record(resolver.clock.now() - requestStart)
        return when (httpResponse) {
            is Either.Success -> success(httpResponse.value)
            is Either.Error -> error(LoadFailure.RequestFailure(httpResponse.error))
        }
    }
}
