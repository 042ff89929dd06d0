/*
 * Sends one show event that merges details, the result's revenue and the network's impression
 * info. Then it calls each listener with the result, and finally the optional callback.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.LoadResult as ApiLoadResult

/** Reports an impression with its revenue and show id, then runs the impression [listeners]. */
internal class ImpressionNotification(
    private val notifierService: NotifierService,
    private val result: ApiLoadResult,
    private val details: NotificationDetails,
    private val impressionInfo: ImpressionInfo?,
    private val showId: String?,
    private val listeners: List<(ApiLoadResult) -> Unit>,
    private val onSent: (() -> Unit)?,
) : TrackingNotification {
    override suspend fun send(event: TrackingEvent) {
        // Null when the result has no impression info, which leaves the merge below unchanged.
        val revenue = result.impressionInfo?.let { mapOf("revenue" to it.revenue, "currency" to it.currency) }
        // Later maps win on duplicate keys, so impressionInfo's "revenue" and "currency" replace
        // those taken from the result.
        notifierService.sendShowEvent(event, result, details.toMap() + revenue.orEmpty() + impressionInfo?.toMap().orEmpty(), showId)
        listeners.forEach { it(result) }
        onSent?.invoke()
    }
}
