package com.drabenex.xmediator.core.domain.mediation.adapters

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/** A network's client-side bidder for one of its instances. */
interface AdapterBidder {
    val instanceId: String

    /** The instance's price for this ad, or why it gives none. */
    suspend fun bid(): Either<AdapterLoadError, Double>
}
