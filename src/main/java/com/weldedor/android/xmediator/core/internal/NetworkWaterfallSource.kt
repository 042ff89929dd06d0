package com.weldedor.android.xmediator.core.internal

import retrofit2.Response

/** [WaterfallApi] used while a circuit breaker is stored: both calls go on to [api] unchanged. */
internal class NetworkWaterfallSource(
    private val api: WaterfallApi,
    private val userConsentStore: UserConsentStore,
    private val contexts: CoroutineContexts,
    private val circuitBreaker: CircuitBreaker,
) : WaterfallApi {
    override suspend fun fetchWaterfall(
        request: InitialWaterfallRequest,
        url: String,
        headers: Map<String, String>,
    ): Response<Waterfall> = api.fetchWaterfall(request, url, headers)

    override suspend fun fetchNextWaterfall(
        request: NextWaterfallRequest,
        url: String,
        headers: Map<String, String>,
    ): Response<Waterfall> = api.fetchNextWaterfall(request, url, headers)
}
