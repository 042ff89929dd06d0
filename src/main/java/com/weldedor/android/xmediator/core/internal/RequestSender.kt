/*
 * Turns a waterfall request into a "waterfall_request" notification through NotifierService.
 */
package com.weldedor.android.xmediator.core.internal

/** Notifies the ad server of waterfall requests. */
internal class RequestSender(private val notifierService: NotifierService) {
    /** Sends the "waterfall_request" notification; answers true. */
    suspend fun trySend(
        loadResult: LoadResult.Waterfall,
        placementRequest: RequestInfo,
        requestOptions: RequestOptions,
        placementId: String,
        waterfalls: List<WaterfallSource>,
    ): Boolean {
        // ad_space and timeout_ms stay null in the map when absent, and waterfall_sources lists
        // only the source names.
        val data = mapOf(
            "placement_id" to placementId,
            "ad_space" to placementRequest.adSpace,
            "waterfall_sources" to waterfalls.map { it.name },
            "timeout_ms" to requestOptions.timeoutMs,
            "is_retry" to requestOptions.isRetry,
        )
        // send launches the post, so this returns before the notification is posted.
        notifierService.send("waterfall_request", loadResult.requestInfo.id, data)
        // Always true, whether or not the post later succeeds.
        return true
    }
}
