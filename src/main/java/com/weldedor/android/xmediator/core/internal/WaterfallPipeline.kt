package com.weldedor.android.xmediator.core.internal

/** The waterfall endpoints as the repository reaches them: each call is handed on to [api]. */
internal class WaterfallPipeline(
    api: WaterfallApi,
    private val waterfallMapper: WaterfallResponseMapper,
    private val nextWaterfallMapper: WaterfallResponseMapper,
    private val refreshScheduler: RefreshScheduler,
) : WaterfallApi by api
