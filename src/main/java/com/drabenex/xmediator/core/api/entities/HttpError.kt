package com.drabenex.xmediator.core.api.entities

/** Why a request to the ad server failed. */
sealed class HttpError {
    /** The request did not reach the server or its answer could not be read. */
    data class Network(val message: String?) : HttpError()

    /** Any other failure, named by [reason]. */
    data class Unexpected(val reason: String?) : HttpError()
}
