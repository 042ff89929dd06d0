package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either

/** Asks the ad server for a load's first and follow-up waterfalls. */
internal interface WaterfallRepository {
    suspend fun requestWaterfall(waterfallRequest: AdLoadResult): Either<HttpError, ResolvedWaterfall>
    suspend fun requestNextWaterfall(nextWaterfallRequest: AdLoadOutcome): Either<HttpError, ResolvedWaterfall>
}
