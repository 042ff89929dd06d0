package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner

/** Client-side bids for banners of [size]; the networks here have no client bidder. */
internal class BannerSizeBidder(private val size: Banner.Size) : BidderAdapterFactory {
    override suspend fun bid(network: MediationNetworkWrapper): InstanceWithPriceResult? = null
}
