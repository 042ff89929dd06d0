package com.weldedor.android.xmediator.core.internal

/** A show event's report: sent to the ad server, then handed to the callbacks it names. */
internal interface TrackingNotification {
    suspend fun send(event: TrackingEvent)
}
