package com.drabenex.xmediator.core.utils

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/** Runs a request, turning a thrown failure into an [HttpError]: I/O faults are Network, others Unexpected. */
suspend fun <T> handleRequest(block: suspend () -> T): Either<HttpError, T> = try {
    Either.Success(block())
} catch (e: CancellationException) {
    throw e
} catch (e: IOException) {
    Either.Error(HttpError.Network(e.message))
} catch (e: Exception) {
    Either.Error(HttpError.Unexpected(e.message))
}
