package com.drabenex.xmediator.core.api.listeners

import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults

/** Callbacks of an ad load. */
interface LoadListener {
    /** Bids were gathered and the waterfall request follows. */
    fun onPrebiddingFinished(results: PrebiddingResults) {}

    /** An ad loaded. */
    fun onLoaded(loadResult: LoadResult)

    /** The load gave no ad. */
    fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?)
}
