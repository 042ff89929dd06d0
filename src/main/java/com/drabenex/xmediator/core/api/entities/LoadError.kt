package com.drabenex.xmediator.core.api.entities

/** Why a load did not give an ad. */
sealed class LoadError {
    /** No network filled the waterfall. */
    data object NoFill : LoadError()

    /** The waterfall request failed with [httpError]. */
    data class RequestFailed(val httpError: HttpError) : LoadError()

    /** The ad object was already used for a load. */
    data object AlreadyUsed : LoadError()
}
