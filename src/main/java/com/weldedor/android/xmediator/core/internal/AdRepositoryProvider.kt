package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either

/** The ad repositories by key; none has placements configured, so each answers NotConfiguredFailure. */
internal class AdRepositoryProvider {
    fun serviceFor(key: AdRepositoryKey): AdRepositoryService = object : AdRepositoryService {
        override suspend fun load(request: AdRepositoryRequest) = Either.Error(LoadFailure.NotConfiguredFailure)
    }
}
