package com.weldedor.android.xmediator.core.internal

/** The waterfall endpoints while a circuit breaker is stored: each call is handed on to [api]. */
internal class NetworkWaterfallSource(
    api: WaterfallApi,
    private val userConsentStore: UserConsentStore,
    private val coroutineContexts: CoroutineContexts,
    private val circuitBreaker: CircuitBreaker,
) : WaterfallApi by api
