package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

/** The winner is both the loaded and the cached ad. */
internal class DefaultWaterfallLoadedFactory : WaterfallLoadedFactory {
    override fun create(loadable: Loadable, loadResult: WaterfallLoadResult) = WaterfallResult(loadable, loadable, loadResult)
}
