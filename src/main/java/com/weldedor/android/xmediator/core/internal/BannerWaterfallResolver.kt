package com.weldedor.android.xmediator.core.internal

/** What a banner's bid request is built and sent with. */
internal class BannerWaterfallResolver(
    val bidRequestFactory: BidRequestFactory,
    val requestContext: RequestContext,
    val clock: TimeProvider,
    val httpClient: BidHttpClient,
    val requestLatency: LatencyRecorder,
)
