package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

/** Wraps a waterfall's winner and its load result. */
internal interface WaterfallLoadedFactory {
    fun create(loadable: Loadable, loadResult: WaterfallLoadResult): WaterfallResult
}
