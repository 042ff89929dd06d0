package com.weldedor.android.xmediator.core.internal

/** Server-side bids for rewarded ads; the networks here have no server bidder. */
internal class RewardedServerBidderAdapterFactory : ServerBidderAdapterFactory {
    override suspend fun bid(network: MediationNetworkWrapper): NetworkWithPriceResult? = null
}
