/*
 * Sends one show event for a failed impression through the notifier service, then runs the
 * optional callback.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.LoadResult as ApiLoadResult

/** Reports that an impression failed, with the show error inside [details]. */
internal class ImpressionErrorNotification(
    private val notifierService: NotifierService,
    private val result: ApiLoadResult,
    private val details: NotificationDetails,
    private val impressionInfo: ImpressionInfo?,
    private val showId: String?,
    private val onSent: (() -> Unit)?,
) : TrackingNotification {
    override suspend fun send(event: TrackingEvent) {
        // On a duplicate key the impression info's value replaces the one from details, because
        // the right-hand map wins in +. A null impressionInfo adds nothing.
        notifierService.sendShowEvent(event, result, details.toMap() + impressionInfo?.toMap().orEmpty(), showId)
        onSent?.invoke()
    }
}
