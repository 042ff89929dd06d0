package com.drabenex.xmediator.core.domain.mediation.adapters

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/** An ad that a network adapter loads for one waterfall instance. */
interface Loadable {
    /** Loads the ad for the instance's [parameters]. */
    suspend fun load(parameters: Map<String, String>): Either<AdapterLoadError, Unit>

    /** Releases the ad. */
    fun destroy()
}
