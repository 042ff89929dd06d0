package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError

/** Why a waterfall gave no ad. */
internal sealed class LoadFailure {
    /** No instance filled; [reason] is the last waterfall's result. */
    data class NoFillFailure(val reason: LoadResult.Waterfall?) : LoadFailure()

    /** The request to the ad server failed. */
    data class RequestFailure(val httpError: HttpError) : LoadFailure()

    /** The ad repository has no placement configured for this request. */
    object NotConfiguredFailure : LoadFailure()
}
