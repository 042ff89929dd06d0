package com.weldedor.android.xmediator.core.internal

/** Client-side bids for interstitials; the networks here have no client bidder. */
internal class InterstitialBidderAdapterFactory : BidderAdapterFactory {
    override suspend fun bid(network: MediationNetworkWrapper): InstanceWithPriceResult? = null
}
