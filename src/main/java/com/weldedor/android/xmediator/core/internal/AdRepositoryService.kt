package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either

/** Gives ready ads of the placements it has configured. */
internal interface AdRepositoryService {
    suspend fun load(request: AdRepositoryRequest): Either<LoadFailure, WaterfallResult>
}
