package com.drabenex.xmediator.core.api.entities

/** Outcome of XMediator.initialize. */
sealed class InitResult {
    /** The SDK is ready; [initRequestId] identifies the init session on the server. */
    data class Success(val initRequestId: String) : InitResult()

    /** The init request failed with [httpError]. */
    data class Failure(val httpError: HttpError) : InitResult()
}
