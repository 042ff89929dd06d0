package com.weldedor.android.xmediator.core.internal

/** Asks initialised networks for server-side bidding tokens; a network without one gives none. */
internal interface ServerBidderAdapterFactory {
    suspend fun bid(network: MediationNetworkWrapper): NetworkWithPriceResult?
}
