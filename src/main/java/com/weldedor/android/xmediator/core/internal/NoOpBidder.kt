package com.weldedor.android.xmediator.core.internal

/** Asks for no server-side bids. */
internal class NoOpBidder : ServerBidderAdapterFactory {
    override suspend fun bid(network: MediationNetworkWrapper): NetworkWithPriceResult? = null
}
