/*
 * Forwards click, impression and impression-error events for a shown ad to NotifierService, each
 * built from the current waterfall result converted to a load result. Every event is notified
 * twice: once wrapped in an object that also carries the show id, and once with just the result
 * and details. The show id and the adapter impression info are kept as fields on the reporter.
 * setShowId and reportImpression must therefore run before reportClick and reportImpressionError
 * for those later events to carry them.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo

class ImpressionReporter internal constructor(
    private val waterfallResultProvider: WaterfallResultProvider,
    private val notifierService: NotifierService,
    private val timeProvider: TimeProvider,
    private val impressionDetails: ImpressionInfo?
) : ShowEventListener {

    /** When the shown ad's load attempt started. */
    private var loadStartTime: Long? = waterfallResultProvider.getWaterfallResult().loadResult.requestInfo.startTimeMs
    private var loadEndTime: Long? = null

    /**
     * Stays 0 until setShowId finds a non-null loadStartTime, and is sent as-is with every
     * notification.
     */
    private var loadDuration: Long = 0
    private var showDuration: Long = 0

    private var showId: String? = null
    private var impressionInfo: AdapterImpressionInfo? = null
    /**
     * Passed as the timestamp of every NotificationDetails this reporter builds.
     */
    private var reportTimestamp: Long? = 0L

    override fun reportClick() {
        // impressionInfo is whatever reportImpression last stored, so a click before any
        // impression converts with null.
        val result = waterfallResultProvider.getWaterfallResult().toLoadResult(impressionInfo)
        val notificationDetails = NotificationDetails(loadDuration, timestamp = reportTimestamp)
        val event = TrackingEvent.Click

        notifierService.notify(
                event, ShowEventNotification(notifierService, result, notificationDetails, showId, null)
        )
        notifierService.notify(event, result, notificationDetails)
    }

    override fun reportImpression(impressionInfo: AdapterImpressionInfo?) {
        // Stored before converting so that this impression and any later click or error use the
        // same adapter info.
        this.impressionInfo = impressionInfo

        val result = waterfallResultProvider.getWaterfallResult().toLoadResult(this.impressionInfo)
        // Built only when impressionDetails was supplied at construction; otherwise details is
        // null.
        val details = impressionDetails?.let {
            ImpressionInfo(
                timestamp = it.timestamp,
                revenue = it.revenue,
                currency = it.currency,
                networkName = it.networkName,
                precision = it.precision
            )
        }

        val event = TrackingEvent.Impression
        // The callbacks registered for Impression are fetched here and passed into
        // SendRequestCoroutine along with the result and show id.
        val listeners = notifierService.getCallbacks(event)
        val notificationDetails = NotificationDetails(loadDuration, timestamp = reportTimestamp)

        notifierService.notify(
            event,
            ImpressionNotification(
                notifierService,
                result,
                notificationDetails,
                details,
                showId,
                listeners,
                null
            )
        )

        notifierService.notify(event, result, notificationDetails)
    }

    override fun reportImpressionError(showError: ShowError) {
        val result = waterfallResultProvider.getWaterfallResult().toLoadResult(impressionInfo)
        val details = impressionDetails?.let {
            ImpressionInfo(
                timestamp = it.timestamp,
                revenue = it.revenue,
                currency = it.currency,
                networkName = it.networkName,
                precision = it.precision
            )
        }

        // The ShowError rides inside NotificationDetails, so both notifications below carry it.
        val notificationDetails = NotificationDetails(loadDuration, showError = showError, timestamp = reportTimestamp)
        val event = TrackingEvent.ImpressionError

        notifierService.notify(
            event,
            ImpressionErrorNotification(
                notifierService,
                result,
                notificationDetails,
                details,
                showId,
                null
            )
        )
        notifierService.notify(event, result, notificationDetails)
    }

    override fun setShowId(showId: String?) {
            this.showId = showId
            this.loadStartTime?.let {
                // now() is read twice, so loadEndTime may be slightly later than start plus
                // duration; with start 1000 and now 1500, loadDuration is 500.
                loadDuration = timeProvider.now() - it
                loadEndTime = timeProvider.now()
            }
    }
}
