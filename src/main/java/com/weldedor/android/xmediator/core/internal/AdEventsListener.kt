package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.banner.AppVisibilityState

/** One ad's view of the app-wide event stream: it publishes there and reports the session's state from it. */
internal class AdEventsListener(private val publisher: AdEventsPublisher) : SessionScopeReporter {
    fun onEvent(event: String, requestId: String?) = publisher.publish(event, requestId)

    override fun report() = SessionScope(
        foreground = AppVisibilityState().visibilityFlow.value == AppVisibility.Foreground,
        impressions = publisher.count(TrackingEvent.Impression.eventName),
    )
}
