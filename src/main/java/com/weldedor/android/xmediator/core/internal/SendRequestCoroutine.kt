/*
 * Hands a waterfall load result, with the request info, options, placement id and waterfall
 * sources, to the notifier service's request sender, and returns whatever its trySend returns.
 */
package com.weldedor.android.xmediator.core.internal

internal class SendRequestCoroutine(
    private val notifierService: NotifierService,
    private val loadResult: LoadResult.Waterfall,
    private val placementRequest: RequestInfo,
    private val requestOptions: RequestOptions,
    private val placementId: String,
    private val waterfalls: List<WaterfallSource>
) {
    suspend fun run(): Any? {
        return notifierService.requestSender.trySend(
            loadResult,
            placementRequest,
            requestOptions,
            placementId,
            waterfalls = waterfalls
        )
    }
}
