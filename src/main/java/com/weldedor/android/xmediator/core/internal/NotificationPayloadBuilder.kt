/*
 * Fills a Notification from the caller's event, placement, request id and data, plus this
 * builder's ad type long name and app key. adEventsListener is public so that NotifierService can
 * publish events through it.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/** Builds the notifications of one ad type, stamped with the app key and session. */
internal class NotificationPayloadBuilder(
    private val adType: AdType,
    private val initConfiguration: InitConfiguration,
    private val deviceInfoRepository: DeviceInfoRepository,
    private val userInfoProvider: DefaultUserInfoProvider,
    private val consentRepository: CmpEnrichedConsentRepository,
    private val networkInitializationService: NetworkInitializationService,
    private val sessionRepository: SessionRepository,
    val adEventsListener: AdEventsListener,
    private val metricsCollector: MetricsCollector,
) {
    /**
     * session_id is read from SessionParamsRepository on each call, and timestamp is the time of
     * building rather than of the event, so a notification built late carries the later time.
     */
    fun build(event: String, placementId: String, requestId: String?, data: Map<String, Any?>) = Notification(
        event = event,
        placement = placementId,
        ad_format = adType.longName,
        app_key = initConfiguration.appKey,
        session_id = SessionParamsRepository.getSessionId(),
        request_id = requestId,
        timestamp = System.currentTimeMillis(),
        data = data,
    )
}
