package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.LoadResult as ApiLoadResult

/** Reports a show event with its show id, then runs the callbacks registered for the event. */
internal class ShowEventNotification(
    private val notifierService: NotifierService,
    private val result: ApiLoadResult,
    private val details: NotificationDetails,
    private val showId: String?,
    private val onSent: (() -> Unit)?,
) : TrackingNotification {
    override suspend fun send(event: TrackingEvent) {
        notifierService.sendShowEvent(event, result, details.toMap(), showId)
        notifierService.getCallbacks(event).forEach { it(result) }
        onSent?.invoke()
    }
}
