package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.domain.core.Either

/** Resolves a load attempt into a loaded ad, or the reason there is none. */
internal interface WaterfallResolver {
    suspend operator fun invoke(adRequestInfo: AdRequestInfo, bids: BidResults, customProperties: CustomProperties): Either<LoadFailure, WaterfallResult>
}
