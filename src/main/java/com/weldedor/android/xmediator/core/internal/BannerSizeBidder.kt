/*
 * Asks one network for a client-side banner price at a fixed size, and wraps the price with the
 * bidder's instance and the time taken, for use in the waterfall request.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.core.Either

/** Client-side bids for banners of [size]: the network's bidder's price, timed; none without a bidder. */
internal class BannerSizeBidder(private val size: Banner.Size, private val timeProvider: TimeProvider = TimeProvider()) : BidderAdapterFactory {
    override suspend fun bid(network: MediationNetworkWrapper): InstanceWithPriceResult? {
        val bidder = network.createBannerBidder(size.width, size.height) ?: return null
        // Timing starts after the bidder is created, so only the bid call is measured.
        val start = timeProvider.now()
        // A successful price gets no extra data, and an error is passed on unchanged.
        val price = when (val result = bidder.bid()) {
            is Either.Error -> result
            is Either.Success -> Either.Success(PriceResult(result.value, emptyMap()))
        }
        val configuration = InstanceConfiguration(bidder.instanceId, BidType.CLIENT, network.adapterClass, network.parameters)
        return InstanceWithPriceResult(Instance(network.name, configuration), price, TimeSpent(timeProvider.now() - start))
    }
}
