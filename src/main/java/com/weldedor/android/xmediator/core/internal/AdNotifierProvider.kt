package com.weldedor.android.xmediator.core.internal

/** Gives the notifier that reports a load event to the ad server and to the app-wide event stream. */
internal class AdNotifierProvider(private val notifierService: NotifierService, private val eventNotifier: AdEventsPublisher) {
    fun notifierFor(event: LoadResultEvent): AdNotifier = AdNotifier { loadEvent ->
        eventNotifier.publish(loadEvent.eventName, event.loadResult.requestInfo.id)
        notifierService.notifyLoadEvent(loadEvent, event.loadResult)
    }

    /** Reports one load event. */
    fun interface AdNotifier {
        fun notify(event: LoadEvent)
    }
}
