package com.weldedor.android.xmediator.core.internal

/** Asks initialised networks for client-side bids; a network without a bidder gives none. */
internal interface BidderAdapterFactory {
    suspend fun bid(network: MediationNetworkWrapper): InstanceWithPriceResult?
}
