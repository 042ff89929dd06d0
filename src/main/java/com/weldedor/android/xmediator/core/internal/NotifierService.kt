/*
 * Reports one ad's lifecycle. Most events become a Notification from payloadBuilder, stamped with
 * this ad's uuid and posted through notifierRepository on a launched coroutine that the caller
 * does not wait for. Debug viewer events go to saveViewerEvent only while tracking is on.
 * sendShowEvent and sendLoadResult suspend instead, and can be run through enqueue, whose mutex
 * per RequestMatchType lets only one block of a queue run at a time.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.LoadResult as ApiLoadResult
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventPayload
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventPayloadFactory
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action.SaveViewerEvent
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Reports one ad's events: notifications to the ad server, viewer events for the debugging suite,
 * and the app callbacks registered per [TrackingEvent]. Sends run on [dispatcher], in order per queue.
 */
internal class NotifierService(
    private val payloadBuilder: NotificationPayloadBuilder,
    private val notificationPolicy: NotificationPolicy,
    private val batchEventsSender: BatchEventsSender?,
    val eventPayloadFactory: EventPayloadFactory,
    private val notifierRepository: NotifierRepository,
    private val saveViewerEvent: SaveViewerEvent,
    private val trackingEnabled: Boolean,
    private val uuid: String,
    private val placementStatsTracker: PlacementStatsTracker,
    dispatcher: CoroutineDispatcher,
) {
    /**
     * SupervisorJob: a send that throws does not cancel the scope or the other sends.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    /**
     * Each list holds at most one callback, because setCallback replaces the list.
     */
    private val callbacks = ConcurrentHashMap<TrackingEvent, List<(ApiLoadResult) -> Unit>>()
    /**
     * Built eagerly with one Mutex per enum value, so getValue in enqueue always finds one.
     */
    private val queues = RequestMatchType.values().associateWith { Mutex() }
    /**
     * The last request id reported for each queue, written by updateRequestState.
     */
    private val requestStates = ConcurrentHashMap<RequestMatchType, String>()
    val placementId: String get() = eventPayloadFactory.placementId
    /**
     * Property initialisers run in order, so this RequestSender is created after scope and the
     * other fields already exist.
     */
    val requestSender = RequestSender(this)

    /**
     * A Created viewer event with a fresh payload and no request id.
     */
    fun viewerEventsOnCreate() = sendEvent(eventPayloadFactory.build(), ViewerEvent.Type.Created, placementId, null)

    /** Keeps a viewer event for the debugging suite while tracking is on. */
    fun sendEvent(payload: EventPayload, type: ViewerEvent.Type, placementId: String, requestId: String?) {
        if (trackingEnabled) saveViewerEvent(ViewerEvent(type, placementId, requestId, payload, System.currentTimeMillis()))
    }

    /** Sends [notification] for [event]. */
    fun notify(event: TrackingEvent, notification: TrackingNotification) {
        // Launched on scope, so this returns at once.
        scope.launch { notification.send(event) }
    }

    /** Publishes [event] of [result] to the app-wide event stream. */
    fun notify(event: TrackingEvent, result: ApiLoadResult, details: NotificationDetails) {
        // Runs on the caller's thread, and only the event name and request id are published.
        payloadBuilder.adEventsListener.onEvent(event.eventName, result.requestId)
    }

    /** Makes [callback] the one the app is told [event] through. */
    fun setCallback(event: TrackingEvent, callback: (ApiLoadResult) -> Unit) {
        callbacks[event] = listOf(callback)
    }

    /**
     * Empty list, never null, when no callback was set.
     */
    fun getCallbacks(event: TrackingEvent): List<(ApiLoadResult) -> Unit> = callbacks[event].orEmpty()

    /** Posts a notification to the ad server without waiting for it. */
    fun send(event: String, requestId: String?, data: Map<String, Any?>) {
        // Fire-and-forget; a failure ends only in NotifierRepository's log.
        scope.launch { post(event, requestId, data) }
    }

    /**
     * Later map entries win: if data already has "network", the value from result replaces it, and
     * post then adds ad_uuid over everything.
     */
    suspend fun sendShowEvent(event: TrackingEvent, result: ApiLoadResult, data: Map<String, Any?>, showId: String?) =
        post(event.eventName, result.requestId, data + mapOf("show_id" to showId, "network" to result.networkName, "ad_space" to result.adSpace))

    fun notifyLoadEvent(event: LoadEvent, loadResult: WaterfallLoadResult) = send(event.eventName, loadResult.requestInfo.id, loadResult.toData())

    /**
     * The lifecycle id is sent in the request id slot.
     */
    fun onError(lifecycleId: String, error: AdLoadError.Failed) = send("load_error", lifecycleId, mapOf("error" to error.message))

    /**
     * With a null instance, both network and time_spent_ms are sent as null.
     */
    fun onInstanceLoaded(instance: InstanceLoadResult.Loaded?, lastLoadResult: WaterfallLoadResult) =
        send("instance_loaded", lastLoadResult.requestInfo.id, mapOf("network" to instance?.instance?.name, "time_spent_ms" to instance?.timeSpentMs))

    /**
     * Drains the tracker, so a second call returns null until more instances are dropped.
     */
    fun pendingDiscardedInstances(type: RequestMatchType): List<DiscardedCachedInstance>? = placementStatsTracker.getDiscardedInstances()

    /** Runs [block] after the earlier blocks of the same queue. */
    fun enqueue(type: RequestMatchType, block: suspend () -> Unit) {
        // The lock is held for the whole block and released even if the block throws. A
        // MatchedRequest block waits only for other MatchedRequest blocks.
        scope.launch { queues.getValue(type).withLock { block() } }
    }

    /**
     * Suspends until the post ends; the opportunity report is sent as its toString text.
     */
    suspend fun sendLoadResult(loadResult: WaterfallLoadResult, opportunityReport: AdOpportunityReport?, discarded: List<DiscardedCachedInstance>?) =
        post("load_result", loadResult.requestInfo.id, loadResult.toData() + mapOf("opportunity" to opportunityReport?.toString(), "discarded" to discarded))

    /** Remembers the last request each queue reported. */
    fun updateRequestState(type: RequestMatchType, loadResult: WaterfallLoadResult?, error: AdLoadError?) {
        // A null loadResult leaves the earlier id in place.
        loadResult?.let { requestStates[type] = it.requestInfo.id }
    }

    private suspend fun post(event: String, requestId: String?, data: Map<String, Any?>) {
        // ad_uuid is added last, so it overrides any ad_uuid key in data.
        notifierRepository.send(payloadBuilder.build(event, placementId, requestId, data + ("ad_uuid" to uuid)))
    }

    /**
     * filled comes from isMatched, network is null when nothing loaded, and the instance results
     * go through ErrorMapper.
     */
    private fun LoadResult.Waterfall.toData(): Map<String, Any?> = mapOf(
        "filled" to isMatched,
        "network" to lastLoadedInstance?.instance?.name,
        "instances" to ErrorMapper.toInstanceResults(instanceResults),
    )
}
