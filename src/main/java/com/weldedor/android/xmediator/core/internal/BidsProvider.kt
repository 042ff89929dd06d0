/*
 * Collects client-side and server-side prices from the network adapters that have initialised,
 * using the two bidder factories, into one BidResults.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import com.weldedor.android.xmediator.core.domain.context.ToggleableActivityProvider
import java.lang.ref.WeakReference

/** Gathers the bids of the initialised networks before a waterfall request. */
internal class BidsProvider(
    private val placementId: String,
    private val bidderAdapterFactory: BidderAdapterFactory,
    private val serverBidderAdapterFactory: ServerBidderAdapterFactory,
    private val wrapperProvider: CachingMediationNetworkWrapperProvider,
    private val consentRepository: CmpEnrichedConsentRepository,
    private val timeProvider: TimeProvider,
    private val application: Application,
    private val activityWeakReference: WeakReference<Activity?>,
    private val uuid: String,
    private val activityProvider: ToggleableActivityProvider,
) {
    suspend fun getBids(): BidResults {
        // The list is read once, so both bid kinds ask the same networks.
        val networks = wrapperProvider.initialized()
        // Client bids are gathered for all networks first, then server bids, one network after
        // another. Networks that give no bid are dropped, and with none initialised both lists are
        // empty.
        return BidResults(
            clientResults = networks.mapNotNull { bidderAdapterFactory.bid(it) },
            serverResults = networks.mapNotNull { serverBidderAdapterFactory.bid(it) },
        )
    }
}
