package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either

/** Sends a [BidRequest]; answers the response or the transport error. */
internal fun interface BidHttpClient {
    suspend fun execute(bidRequest: BidRequest): Either<HttpError, Any>
}
