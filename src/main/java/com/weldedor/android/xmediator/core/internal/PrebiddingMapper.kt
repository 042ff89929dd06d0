package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.domain.core.Either

/** The public form of the bids gathered before a waterfall. */
internal object PrebiddingMapper {
    fun map(bids: BidResults) = PrebiddingResults(
        bids.clientResults.associate { it.instance.name to (it.result as? Either.Success)?.value?.price } +
            bids.serverResults.associate { it.network.name to null }
    )
}
