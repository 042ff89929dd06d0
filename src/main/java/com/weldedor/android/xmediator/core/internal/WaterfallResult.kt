package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.LoadResult as ApiLoadResult
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

/** The loaded winner of a waterfall: the network's ad and the load result it came with. */
class WaterfallResult internal constructor(
    val loadable: Loadable,
    val cachedLoadable: Loadable,
    internal val loadResult: WaterfallLoadResult,
) {
    /** The app's ad space that this ad is shown in. */
    internal var adSpace: String? = null
}

/** The public load result of this ad, in its ad space, with what the network told of its impression. */
internal fun WaterfallResult.toLoadResult(impressionInfo: AdapterImpressionInfo?): ApiLoadResult =
    loadResult.toApiLoadResult(adSpace).copy(impressionInfo = impressionInfo)
