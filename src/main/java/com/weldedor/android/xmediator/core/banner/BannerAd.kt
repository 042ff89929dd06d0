package com.weldedor.android.xmediator.core.banner

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Level
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.internal.AdLifecycleFactory
import com.weldedor.android.xmediator.core.internal.AdNotifierProvider
import com.weldedor.android.xmediator.core.internal.ImpressionReporter
import com.weldedor.android.xmediator.core.internal.ImpressionTrackerFactory
import com.weldedor.android.xmediator.core.internal.NotifierService
import com.weldedor.android.xmediator.core.internal.TrackingEvent
import com.weldedor.android.xmediator.core.internal.ViewabilityEvent
import com.weldedor.android.xmediator.core.internal.ViewabilityTracker
import com.weldedor.android.xmediator.core.internal.Viewable
import com.weldedor.android.xmediator.core.internal.WaterfallLoadResult
import com.weldedor.android.xmediator.core.internal.WaterfallResult
import com.weldedor.android.xmediator.core.internal.toLoadResult
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * One loaded banner ad on screen. From its making it hears the network's impression info and
 * clicks; [start] tells the banner's listener that it loaded and tracks viewability until the ad
 * has been in view long enough to count one impression, reported with that info. [destroy] stops
 * all of that and releases the network's ad.
 */
internal class BannerAd(
    private val parent: Banner,
    private val bannerAdapter: BannerAdapter,
    private val viewable: Viewable?,
    waterfallLoadResult: WaterfallLoadResult,
    private val adLogger: AdTypeLogger,
    private val adNotifierProvider: AdNotifierProvider,
    private val notifierService: NotifierService,
    private val impressionTrackerFactory: ImpressionTrackerFactory,
    adLifecycleFactory: AdLifecycleFactory,
) {
    private val waterfallResult = WaterfallResult(bannerAdapter, bannerAdapter, waterfallLoadResult).apply { adSpace = parent.adSpace }
    private val impressionReporter = ImpressionReporter({ waterfallResult }, notifierService, adLifecycleFactory.timeProvider, null)
    private val scope = CoroutineScope(SupervisorJob())
    private var tracker: ViewabilityTracker? = null
    private var impressionInfo: AdapterImpressionInfo? = null
    private var impressionReported = false

    init {
        // Set before the view is shown, so the network's report of an impression on attach is heard.
        bannerAdapter.showListener = object : AdapterShowListener {
            override fun onImpression(info: AdapterImpressionInfo?) {
                impressionInfo = info
            }

            override fun onClicked() = impressionReporter.reportClick()
        }
    }

    fun start(perceivedLoadTimeMillis: Long?) {
        adLogger.log(Level.DEBUG) { "Banner ad shown, perceived load time: $perceivedLoadTimeMillis ms" }
        notifierService.setCallback(TrackingEvent.Impression) { parent.listener?.onNetworkImpression(it) }
        notifierService.setCallback(TrackingEvent.Click) { parent.listener?.onClicked() }
        impressionReporter.setShowId(UUID.randomUUID().toString())
        // Loaded, not yet counted as an impression: no impression info.
        val loadResult = waterfallResult.toLoadResult(null)
        notifierService.sendEvent(notifierService.eventPayloadFactory.build(), ViewerEvent.Type.Loaded, notifierService.placementId, loadResult.requestId)
        parent.listener?.onLoaded(loadResult)
        tracker = viewable?.let { impressionTrackerFactory.create(scope, it, parent.uuid) }
        tracker?.start { event ->
            if (event == ViewabilityEvent.TimerFinished && !impressionReported) {
                impressionReported = true
                impressionReporter.reportImpression(impressionInfo)
            }
        }
    }

    /** The ad space that this ad's impressions are reported under. */
    fun setAdSpace(value: String?) {
        waterfallResult.adSpace = value
    }

    /** Stops tracking; the network's ad is released unless the network itself is refreshing it. */
    fun destroy(isRefreshingByNetwork: Boolean = false) {
        tracker?.stop()
        scope.cancel()
        bannerAdapter.showListener = null
        if (!isRefreshingByNetwork) bannerAdapter.destroy()
    }
}
