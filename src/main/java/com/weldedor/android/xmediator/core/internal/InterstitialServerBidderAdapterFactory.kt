package com.weldedor.android.xmediator.core.internal

/** Server-side bids for interstitials; the networks here have no server bidder. */
internal class InterstitialServerBidderAdapterFactory : ServerBidderAdapterFactory {
    override suspend fun bid(network: MediationNetworkWrapper): NetworkWithPriceResult? = null
}
