/*
 * Sends one Notification on the IO context and logs any error result without rethrowing it.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.handleRequest
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.domain.core.Either
import kotlinx.coroutines.withContext

/** Posts notifications to the ad server; a failed one is logged and dropped. */
internal class NotifierRepository(
    private val api: NotifierApi,
    private val retryTimer: RetryTimer,
    private val coroutineContexts: CoroutineContexts,
) {
    suspend fun send(notification: Notification) {
        // A response outside 2xx fails the check with its code and message, so it is not taken as
        // a success.
        val result = withContext(coroutineContexts.getIO()) {
            handleRequest { api.send(notification).also { check(it.isSuccessful) { "${it.code()} - ${it.message()}" } } }
        }
        // Callers cannot tell a failed send from a delivered one, since send returns Unit either
        // way.
        if (result is Either.Error) XMediatorLogger.error { "Notification ${notification.event} failed: ${result.error}" }
    }
}
