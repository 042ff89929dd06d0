package com.weldedor.android.xmediator.core.internal

/** Client-side bids for rewarded ads; the networks here have no client bidder. */
internal class RewardedBidderAdapterFactory : BidderAdapterFactory {
    override suspend fun bid(network: MediationNetworkWrapper): InstanceWithPriceResult? = null
}
