/*
 * Runs one banner ad slot from request to display. A load moves the state machine to Load and
 * starts a coroutine that resolves a result either from the ad repository or from bids plus the
 * waterfall. The ad repository path falls back to bids plus the waterfall when the repository is
 * not configured. onWaterfallResult routes that result. A filled adapter with a view becomes a new
 * BannerAd whose view is inflated into the container. No fill, a missing view or a request failure
 * updates the state, notifies the listener and schedules a backoff retry. After a fill, auto-load
 * and auto-refresh timers drive further loads; pause and resume stop and restart those timers, app
 * visibility turns retries on and off, and destroy tears everything down.
 */
package com.drabenex.xmediator.core.api

import android.app.Activity
import android.app.Application
import android.view.View
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.api.listeners.ShowListener
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.toPair
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.getNetworkName
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.short
import com.weldedor.android.xmediator.core.banner.BannerAd
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.internal.AdLifecycleFactory
import com.weldedor.android.xmediator.core.internal.AdNotifierProvider
import com.weldedor.android.xmediator.core.internal.AdRepositoryKey
import com.weldedor.android.xmediator.core.internal.AdRepositoryRequest
import com.weldedor.android.xmediator.core.internal.AdRepositoryService
import com.weldedor.android.xmediator.core.internal.AdRequestInfo
import com.weldedor.android.xmediator.core.internal.AppVisibility
import com.weldedor.android.xmediator.core.internal.BackoffDefaults
import com.weldedor.android.xmediator.core.internal.BannerLifecycleHandler
import com.weldedor.android.xmediator.core.internal.BannerSizeBidder
import com.weldedor.android.xmediator.core.internal.BannerState
import com.weldedor.android.xmediator.core.internal.BannerViewInflater
import com.weldedor.android.xmediator.core.internal.BidsProvider
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import com.weldedor.android.xmediator.core.internal.DefaultImpressionTrackerFactory
import com.weldedor.android.xmediator.core.internal.EmbeddableInflater
import com.weldedor.android.xmediator.core.internal.ErrorMapper
import com.weldedor.android.xmediator.core.internal.ImpressionTrackerFactory
import com.weldedor.android.xmediator.core.internal.LoadEvent
import com.weldedor.android.xmediator.core.internal.LoadFailure
import com.weldedor.android.xmediator.core.internal.LoadResultEvent
import com.weldedor.android.xmediator.core.internal.LoadResultNotifier
import com.weldedor.android.xmediator.core.internal.LoadStopWatch
import com.weldedor.android.xmediator.core.internal.NoOpBidder
import com.weldedor.android.xmediator.core.internal.NotifierService
import com.weldedor.android.xmediator.core.internal.PrebiddingMapper
import com.weldedor.android.xmediator.core.internal.RefreshTime
import com.weldedor.android.xmediator.core.internal.RefreshTimer
import com.weldedor.android.xmediator.core.internal.RetryHandler
import com.weldedor.android.xmediator.core.internal.RetryLoadConfiguration
import com.weldedor.android.xmediator.core.internal.StateMachine
import com.weldedor.android.xmediator.core.internal.StateMachineHolder
import com.weldedor.android.xmediator.core.internal.Viewable
import com.weldedor.android.xmediator.core.internal.WaterfallLoadResult
import com.weldedor.android.xmediator.core.internal.WaterfallResolver
import com.weldedor.android.xmediator.core.internal.WaterfallResult
import com.weldedor.android.xmediator.core.internal.XMediatorServices
import java.lang.ref.WeakReference
import java.util.UUID
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor is internal, so code outside the module gets instances only through create. Each
 * defaulted dependency (the timer factories, stop watch, visibility state and impression tracker
 * factory) is a fresh instance per banner unless one is passed in.
 */
class Banner internal constructor(
    val placementId: String,
    internal val uuid: String,
    // Dependencies
    private val embeddableInflater: EmbeddableInflater,
    private val resolveWaterfall: WaterfallResolver,
    autoRefreshTime: RefreshTime,
    private val bannerLifecycleHandler: BannerLifecycleHandler,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val getBidsDefault: BidsProvider,
    private val retryLoadConfiguration: RetryLoadConfiguration,
    private val appVisibilityState: AppVisibilityState = AppVisibilityState(),
    private val adNotifierProvider: AdNotifierProvider,
    private val adTypeLogger: AdTypeLogger,
    private val autoRefreshTimerFactory: RefreshTimerFactory = DefaultRefreshTimerFactory(),
    private val autoLoadTimerFactory: RefreshTimerFactory = DefaultRefreshTimerFactory(),
    private val impressionTrackerFactory: ImpressionTrackerFactory = DefaultImpressionTrackerFactory(),
    private val notifierService: NotifierService,
    private val adRepositoryService: AdRepositoryService,
    private val loadPerceivedStopWatch: LoadStopWatch = LoadStopWatch(),
    private val adLifecycleFactory: AdLifecycleFactory,
) {

    /**
     * Uncaught exceptions from coroutines in this scope, other than load jobs, are dropped without
     * any report. Under the SupervisorJob, one failed child does not cancel its siblings.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }
    /** A load job that throws fails the load as a failed request does, and is retried. */
    private val loadExceptionHandler = CoroutineExceptionHandler { _, error ->
        onRequestFailed(LoadFailure.RequestFailure(HttpError.Unexpected(error.toString())))
        // The retry reuses the custom properties saved by the last startLoad call, so a thrown
        // load is retried with the same request data.
        scheduleRetry()
    }
    /**
     * Any message the holder reports, such as a refused transition, is written to the banner's log
     * at WARN level.
     */
    private val stateMachine = StateMachineHolder { message: String -> log(Level.WARN) { message } }

    /**
     * Delegates to the inflater and may be null; processAutoRefresh dereferences it with !!.
     */
    internal val viewable: Viewable?
        get() = embeddableInflater.viewable

    /**
     * Throws IllegalStateException with this message whenever the inflater has no view, as after
     * destroy.
     */
    val view: View
        get() = checkNotNull(embeddableInflater.view) { "Failed to get Banner view. Banner is already destroyed." }

    /**
     * The value is read again on every startLoad, which sends it as the app_ad_space custom
     * property.
     */
    var adSpace: String? = null
        set(value) {
            field = value
            // Only the ad shown right now is updated; later ads get the space through the load
            // request instead.
            bannerAd?.setAdSpace(value)
        }

    /**
     * Listener for the Banner execution
     */
    var listener: Listener? = null

    /**
     * Recreated after each fill. While it exists, a newly loaded ad waits for this timer to finish
     * before it is shown, unless the timer is paused.
     */
    private var autoRefreshTimer: RefreshTimer? = null
    /**
     * Its finish callback starts an automatic load. startLoad cancels it so that only one load is
     * in flight.
     */
    private var autoLoadTimer: RefreshTimer? = null
    /**
     * Set only by load when the forced-autorefresh toggle is on. It runs once: immediately if the
     * banner is resumed, otherwise on the next resume.
     */
    private var resumeCallback: (() -> Unit)? = null
    /**
     * Starts false. It is true only between a resume call and the next pause.
     */
    private var resumed: Boolean = false

    /**
     * At most one ad is live; displayBannerAd destroys the previous one before assigning a new
     * one, and destroy clears it.
     */
    internal var bannerAd: BannerAd? = null

    /**
     * Load jobs, the lifecycle observer and the visibility observer all run here, so cancelling
     * this scope in destroy stops all of them.
     */
    private val scope = CoroutineScope(SupervisorJob() + coroutineDispatchers.getDefault() + exceptionHandler)
    /**
     * Retry work runs with this scope's dispatcher. destroy cancels the handler explicitly as well
     * as the scope.
     */
    private val retryHandler = RetryHandler(SupervisorJob() + scope.coroutineContext + exceptionHandler, "Retry", uuid)

    /**
     * Holds only the latest load; startLoad cancels the previous job before launching a new one,
     * so a stale result cannot be delivered after a newer request.
     */
    private var loadJob: Job? = null
    /**
     * Null means the next retry waits initialDelay. It grows each time a retry actually fires and
     * is reset by any load that is not a retry.
     */
    private var retryDelay: Int? = null
    /**
     * Stored without the ad space entry, so auto-loads and retries re-add whatever adSpace is
     * current at that time.
     */
    private var customProperties: CustomProperties = CustomProperties()

    /**
     * Current banner state
     */
    internal val currentState: StateMachine.StateTransition<BannerState>
        get() = stateMachine.value.currentState

    init {
        // Subscribes before anything else, so retry enabling follows app visibility from the first
        // load.
        observeAppVisibility()
        log(Level.INFO) { "Banner created for waterfall: $placementId" }

        // The lifecycle handler observes this banner inside the banner scope, so that observation
        // ends when destroy cancels the scope.
        scope.launch {
            bannerLifecycleHandler.observe(this@Banner)
        }
        notifierService.viewerEventsOnCreate()
    }

    /**
     * Shared by normal fills and network-driven refreshes. A fill passes a callback that inflates
     * the adapter view into the container; a network refresh passes null and leaves the container
     * as it is.
     */
    private fun displayBannerAd(
        bannerAdapter: BannerAdapter,
        waterfallLoadResult: WaterfallLoadResult,
        perceivedLoadTimeMillis: Long? = null,
        isRefreshingNetwork: Boolean = false,
        additionalOnAdShowed: (() -> Unit)?,
    ) {
        // The old ad is torn down first, and is told whether the teardown comes from a network
        // refresh.
        bannerAd?.destroy(isRefreshingByNetwork = isRefreshingNetwork)
        bannerAd = BannerAd(
            parent = this,
            bannerAdapter = bannerAdapter,
            viewable = viewable,
            waterfallLoadResult = waterfallLoadResult,
            adLogger = adTypeLogger,
            adNotifierProvider = adNotifierProvider,
            notifierService = notifierService,
            impressionTrackerFactory = impressionTrackerFactory,
            adLifecycleFactory = adLifecycleFactory
        )
        // Runs before start so that the adapter view is already in the container when the new ad
        // starts tracking.
        additionalOnAdShowed?.invoke()
        bannerAd?.start(perceivedLoadTimeMillis = perceivedLoadTimeMillis)
    }

    /**
     * Runs at the end of the load job, so anything thrown here goes to loadExceptionHandler and
     * becomes a request failure plus a retry.
     */
    private fun onWaterfallResult(waterfallResult: Either<LoadFailure, WaterfallResult>) {
        when (waterfallResult) {
            is Either.Success -> {
                val result = waterfallResult.value
                // Uses the same toggle pair as startLoad, so a result from the ad repository is
                // read through its cached loadable.
                val loadable: Loadable = if (XMediatorToggles.adRepositoryBannerEnabled && XMediatorToggles.adRepositoryEnabled) {
                    log(Level.DEBUG) { "Getting banner adapter from the ad repository" }
                    result.cachedLoadable
                } else {
                    result.loadable
                }
                // A loadable that is not a BannerAdapter throws here and ends as a request failure
                // through the load job's handler.
                val bannerAdapter = loadable as BannerAdapter
                val bannerView = bannerAdapter.view
                if (bannerView != null) {
                    val waterfallLoadResult = result.loadResult
                    log(Level.INFO) { "Banner loaded: $waterfallLoadResult" }
                    log(Level.DEBUG) { "Waterfall load result: $waterfallLoadResult" }
                    // Perceived load time since the last load request, never negative
                    val loadStartTime = loadPerceivedStopWatch.loadStartTime
                    // Clearing the start time means a second fill without a new load reports 0.
                    // Example: load started at 1000 and now is 1750, giving 750; a clock that went
                    // back to 900 gives 0.
                    val perceivedLoadTimeMillis = if (loadStartTime != null) {
                        val now = loadPerceivedStopWatch.clock.now()
                        loadPerceivedStopWatch.loadStartTime = null
                        val elapsed = now - loadStartTime
                        if (elapsed < 0L) 0L else elapsed
                    } else {
                        0L
                    }
                    // Shows the ad and then re-arms the timers, in that order, so the timers are
                    // built for the ad just displayed.
                    val onWaterfallFillCallback: () -> Unit = {
                        processWaterfallLoad(waterfallLoadResult, bannerAdapter, bannerView, perceivedLoadTimeMillis)
                        processAutoRefresh(waterfallLoadResult)
                    }
                    val autorefreshTimer = autoRefreshTimer
                    // The first fill has no refresh timer yet and is shown at once.
                    if (autorefreshTimer == null) {
                        onWaterfallFillCallback.invoke()
                    } else {
                        // A paused refresh timer would not finish soon, so the ad is shown now.
                        // The callback is still installed as the timer's finish callback.
                        if (autorefreshTimer.paused) {
                            onWaterfallFillCallback.invoke()
                        }
                        // Otherwise the fill waits, so an ad loaded by the auto-load timer appears
                        // only when the auto-refresh interval ends.
                        autorefreshTimer.onFinishCallback = onWaterfallFillCallback
                    }
                } else if (XMediatorToggles.adRepositoryBannerEmptyCache) {
                    // With this toggle on, an adapter without a view counts as no fill rather than
                    // as an error.
                    log(Level.INFO) { "Banner adapter without view, treated as no fill: $bannerAdapter" }
                    val noFillState = BannerState.NoFill
                    val transition = stateMachine.value.currentState.toOrNull(noFillState)

                    if (transition != null) {
                        stateMachine.value.currentState = transition
                        // This path reports no fill through the event notifier rather than the
                        // listener.
                        adNotifierProvider.notifierFor(LoadResultEvent(result.loadResult)).notify(LoadEvent.NoFill)
                        // A retry is scheduled only when the NoFill transition succeeds.
                        scheduleRetry()
                    } else {
                        stateMachine.value.illegalTransition(stateMachine.value.currentState, noFillState)
                    }
                } else {
                    log(Level.ERROR) { "Banner adapter returned a null view: $bannerAdapter" }
                    // Without the toggle, a missing view is reported to the listener as a request
                    // failure with the reason null_view.
                    onRequestFailed(LoadFailure.RequestFailure(HttpError.Unexpected("null_view")))
                    scheduleRetry()
                }
            }
            is Either.Error -> {
                // Any failure kind other than no fill or request failure changes no state and
                // schedules no retry.
                when (val error = waterfallResult.error) {
                    is LoadFailure.NoFillFailure -> {
                        log(Level.INFO) { "Waterfall no fill" }
                        log(Level.DEBUG) { "Waterfall no fill: $error" }
                        val noFillState = BannerState.NoFill
                        val transition = stateMachine.value.currentState.toOrNull(noFillState)

                        if (transition != null) {
                            stateMachine.value.currentState = transition
                            // The no-fill reason is mapped through ErrorMapper into the listener's
                            // second argument.
                            listener?.onFailedToLoad(LoadError.NoFill, ErrorMapper.map(error.reason))
                        } else {
                            stateMachine.value.illegalTransition(stateMachine.value.currentState, noFillState)
                        }
                        // Unlike the adapter-without-view path, the retry is scheduled even when
                        // the NoFill transition is refused.
                        scheduleRetry()
                    }
                    is LoadFailure.RequestFailure -> {
                        onRequestFailed(error)
                        scheduleRetry()
                    }
                    else -> {}
                }
            }
        }
    }

    private fun processWaterfallLoad(
        waterfallLoadResult: WaterfallLoadResult,
        bannerAdapter: BannerAdapter,
        bannerView: View,
        perceivedLoadTime: Long
    ) {
        // No isRefreshingNetwork flag is passed, so the previous ad is destroyed as a normal
        // replacement.
        displayBannerAd(
            bannerAdapter,
            waterfallLoadResult,
            perceivedLoadTime,
            additionalOnAdShowed = { embeddableInflater.inflate(bannerView) }
        )
    }

    private fun processAutoRefresh(result: WaterfallLoadResult) {
        // Timers are built when the global network-autorefresh toggle is on, or when autorefresh
        // in the network's own SDK is not enabled for this result's network. Otherwise existing
        // timers are left untouched.
        if (XMediatorToggles.isNetworkAutorefreshConfigurationEnabled || !XMediatorToggles.autorefreshNetworkSdkEnabled(result.getNetworkName())) {
            val refreshTime = result.settings.refreshTime
            // Only a seconds-based refresh time creates timers; any other refresh time leaves the
            // current ones in place.
            if (refreshTime is RefreshTime.RefreshTimeSeconds) {
                val autoLoadTiming = refreshTime.autoLoadInterval
                // Both timers follow the viewable's beingShownFlow, so this needs a non-null
                // viewable.
                autoLoadTimer = autoLoadTimerFactory.create(
                    SupervisorJob() + coroutineDispatchers.getMain() + exceptionHandler,
                    "NewAutoload",
                    uuid,
                    viewable!!.beingShownFlow
                )
                // When the auto-load timer finishes, it starts an automatic load with the last
                // saved custom properties.
                autoLoadTimer?.let { timer ->
                    val autoLoadCallback: () -> Unit = {
                        startLoad(isRetry = false, customProperties, isUserInitialCall = false)
                    }
                    // A timer that is created already paused fires its callback at once instead of
                    // waiting.
                    if (timer.paused) {
                        autoLoadCallback.invoke()
                    }
                    timer.onFinishCallback = autoLoadCallback
                }
                autoLoadTimer?.start(autoLoadTiming)
                // The old refresh timer is cancelled before it is replaced, so only one refresh
                // timer is running.
                autoRefreshTimer?.cancel()
                autoRefreshTimer = autoRefreshTimerFactory.create(
                    SupervisorJob() + coroutineDispatchers.getMain() + exceptionHandler,
                    "NewAutorefresh",
                    uuid,
                    viewable!!.beingShownFlow
                )
                // Its own callback only logs. The next fill in onWaterfallResult replaces that
                // callback with the code that shows the ad.
                autoRefreshTimer?.let { timer ->
                    val autoRefreshCallback: () -> Unit = {
                        log(Level.DEBUG) { "Autorefresh timer finished" }
                    }
                    if (timer.paused) {
                        autoRefreshCallback.invoke()
                    }
                    timer.onFinishCallback = autoRefreshCallback
                }
                autoRefreshTimer?.start(refreshTime.autoRefreshInterval)
            }
        }
    }

    private fun notifyLoadErrorAlreadyUsed() {
        log(Level.WARN) { "Banner instance was already used" }
        listener?.onFailedToLoad(LoadError.AlreadyUsed, null)
    }

    private suspend fun resolveAdRepo(adRequestInfo: AdRequestInfo, customProperties: CustomProperties) : Either<LoadFailure, WaterfallResult> {
        // The placement and the merged custom properties form the repository request.
        val response = adRepositoryService.load(AdRepositoryRequest(placementId, customProperties))
        // Falls back to bids plus the waterfall only when the response's first pair component is
        // NotConfiguredFailure. Any other success or failure is returned unchanged.
        return if(response.toPair.first == LoadFailure.NotConfiguredFailure)
            resolveWaterfallLegacy(adRequestInfo, customProperties)
        else response
    }

    @Suppress("detekt.LongMethod", "detekt.CyclomaticComplexMethod")
    private suspend fun resolveWaterfallLegacy(
        adRequestInfo: AdRequestInfo,
        customProperties: CustomProperties
    ): Either<LoadFailure, WaterfallResult> {
        // Bids are fetched on the IO dispatcher, and the code then continues on the banner scope's
        // dispatcher.
        val bids = withContext(coroutineDispatchers.getIO()) {
            getBidsDefault.getBids()
        }

        // The listener hears the prebidding result before the waterfall is resolved, and not on
        // the main dispatcher.
        listener?.onPrebiddingFinished(PrebiddingMapper.map(bids))
        return resolveWaterfall(adRequestInfo, bids, customProperties)
    }

    /**
     * Destroys this Banner.
     */
    fun destroy() {
        // Teardown happens only if the state machine accepts Destroy; a refused transition is
        // reported and nothing is released.
        log(Level.INFO) { "Destroying banner" }
        val destroyState = BannerState.Destroy
        val transition = stateMachine.value.currentState.toOrNull(destroyState)

        if (transition != null) {
            stateMachine.value.currentState = transition
            // Cancelling the scope first stops any in-flight load, so no result arrives while the
            // remaining parts are torn down.
            scope.cancel()
            embeddableInflater.destroy()
            retryHandler.cancel()
            autoRefreshTimer?.cancel()
            autoLoadTimer?.cancel()
            notifierService.sendEvent(
                notifierService.eventPayloadFactory.build(),
                ViewerEvent.Type.Destroyed,
                notifierService.placementId,
                null
            )
            // The current ad is destroyed with the default argument, unlike a network refresh.
            bannerAd?.destroy()
            bannerAd = null
        } else {
            stateMachine.value.illegalTransition(stateMachine.value.currentState, destroyState)
        }
    }

    /**
     * Load a new ad.
     *
     * Important! You first need to define a [listener] to parameterize the lifecycle of the request.
     */
    @JvmOverloads
    fun load(customProperties: CustomProperties = CustomProperties()) {
        // With this toggle on, a manual load also restarts the auto-refresh timer: at once if the
        // banner is resumed, otherwise on the next resume.
        if (XMediatorToggles.isBannerManualLoadForceAutorefreshEnabled) {
            resumeCallback = { autoRefreshTimer?.resume() }
            if (resumed) {
                resumeCallback?.invoke()
                resumeCallback = null
            }
        }
        startLoad(isRetry = false, customProperties = customProperties, isUserInitialCall = true)
    }

    /**
     * Example log line: a retry logs Loading banner automatically (retry fired). A refused Load
     * transition is reported and starts nothing.
     */
    private fun startLoad(isRetry: Boolean, customProperties: CustomProperties, isUserInitialCall: Boolean) {
        val trigger = if (isUserInitialCall) "manually" else "automatically"
        val retryTag = if (isRetry) " (retry fired)" else ""
        log(Level.INFO) { "Loading banner $trigger$retryTag" }

        val loadState = BannerState.Load
        val transition = stateMachine.value.currentState.toOrNull(loadState)

        if (transition != null) {
            stateMachine.value.currentState = transition

            // Marks the start used to compute the perceived load time when a fill arrives.
            loadPerceivedStopWatch.loadStartTime = loadPerceivedStopWatch.clock.now()
            // Cancel currently enqueued load request
            loadJob?.cancel()

            // Pending retries and the auto-load timer are stopped so that this load is the only
            // one in flight.
            retryHandler.cancel()
            autoLoadTimer?.cancel()

            if (!isRetry) {
                // Start over retry logic
                retryDelay = null
            }

            this@Banner.customProperties = customProperties

            // Example: adSpace top with properties a=1 sends a=1 and app_ad_space=top. A null
            // adSpace sends the properties unchanged.
            val customPropertiesWithSpace =
                adSpace?.let { customProperties.copy(all = customProperties.all + ("app_ad_space" to it)) } ?: customProperties

            // loadExceptionHandler makes a thrown load behave like a failed request, including the
            // retry.
            loadJob = scope.launch(loadExceptionHandler) {
                // The request id from the new lifecycle tags the Loading viewer event.
                val adRequestInfo = adLifecycleFactory.createLifecycle(placementId)

                notifierService.sendEvent(
                    notifierService.eventPayloadFactory.build(),
                    ViewerEvent.Type.Loading,
                    notifierService.placementId,
                    adRequestInfo.requestId
                )

                val waterfallResult: Either<LoadFailure, WaterfallResult> =
                    if (XMediatorToggles.adRepositoryBannerEnabled && XMediatorToggles.adRepositoryEnabled) {
                        resolveAdRepo(adRequestInfo, customPropertiesWithSpace)
                    } else {
                        resolveWaterfallLegacy(adRequestInfo, customPropertiesWithSpace)
                    }

                onWaterfallResult(waterfallResult)
            }
        } else {
            stateMachine.value.illegalTransition(stateMachine.value.currentState, loadState)
        }
    }

    private fun log(level: Level, message: () -> String) {
        adTypeLogger.log(level, message)
    }

    private fun onRequestFailed(requestFailure: LoadFailure.RequestFailure) {
        log(Level.INFO) { "Waterfall request failed: $requestFailure" }
        val failedState = BannerState.RequestFailed
        val transition = stateMachine.value.currentState.toOrNull(failedState)

        if (transition != null) {
            stateMachine.value.currentState = transition
            // The listener gets the HTTP error inside RequestFailed and null as the second
            // argument.
            listener?.onFailedToLoad(LoadError.RequestFailed(requestFailure.httpError), null)
        } else {
            stateMachine.value.illegalTransition(stateMachine.value.currentState, failedState)
        }
    }

    private fun scheduleRetry() {
        // Only the exponential configuration retries; any other configuration, such as the
        // disabled one create may choose, schedules nothing.
        when (val conf = retryLoadConfiguration) {
            is RetryLoadConfiguration.ExponentialRetryConfiguration -> {
                val delay = retryDelay ?: conf.initialDelay
                retryHandler.schedule(delay) {
                    // Example: initialDelay 5, multiplier 2 and maxDelay 30 give waits of 5, 10,
                    // 20, 30, 30. toInt truncates, so 5 times 1.5 gives 7.
                    retryDelay = kotlin.math.min((delay * conf.multiplier).toInt(), conf.maxDelay)
                    startLoad(isRetry = true, customProperties, isUserInitialCall = false)
                }
            }
            else -> {
                // Nothing to do here
            }
        }
    }

    /**
     * Pause banner refresh timers. It does not stop showing the current ad, neither prevents you from calling [load]
     */
    internal fun pause() {
        // Retries and the shown ad are left as they are. Clearing resumed makes a later
        // forced-autorefresh load wait for resume.
        log(Level.INFO) { "Pausing banner" }
        resumed = false
        autoLoadTimer?.let { timer ->
            XMediatorLogger.debug(Category.Banner) { "Pausing timer $timer" }
            // Marks the timers as stopped and cancels their jobs but keeps their finish callbacks,
            // so resume can continue them.
            timer.isRunning = false
            timer.timerJob?.cancel()
        }
        autoRefreshTimer?.let { timer ->
            XMediatorLogger.debug(Category.Banner) { "Pausing timer $timer" }
            timer.isRunning = false
            timer.timerJob?.cancel()
        }
    }

    /**
     * Resume previous paused banner
     */
    internal fun resume() {
        log(Level.INFO) { "Resuming banner" }
        resumed = true
        // The pending callback from load runs once and is cleared. With the toggle on, the
        // auto-refresh timer may be resumed twice.
        resumeCallback?.invoke()
        resumeCallback = null
        autoLoadTimer?.resume()
        autoRefreshTimer?.resume()
    }

    private fun observeAppVisibility() {
        // Collected in the banner scope, so visibility tracking stops when destroy cancels it.
        appVisibilityState.visibilityFlow
            .onEach { appVisibility ->
                when (appVisibility) {
                    AppVisibility.Foreground -> {
                        XMediatorLogger.debug(Category.Banner) { "Retry enabled: app in foreground" }
                        retryHandler.isEnabled = true
                        val job = retryHandler.retryJob
                        // A pending task is rescheduled with the handler's current delay only if
                        // no retry job is active, so returning to the foreground never doubles a
                        // retry.
                        if (job == null || !job.isActive) {
                            retryHandler.pendingTask?.let { scheduledTask ->
                                retryHandler.schedule(retryHandler.currentDelay.get(), scheduledTask)
                            }
                        }
                    }
                    AppVisibility.Background -> {
                        XMediatorLogger.debug(Category.Banner) { "Retry disabled: app in background" }
                        retryHandler.isEnabled = false
                        // Only the running job is cancelled; the pending task is kept so that the
                        // next foreground event can reschedule it.
                        retryHandler.retryJob?.cancel()
                    }
                }
            }
            .launchIn(scope)
    }

    internal fun refreshBannerByNetwork(adapter: BannerAdapter, loadResult: WaterfallLoadResult) {
        // A refresh from the network swaps in a new BannerAd without re-inflating, touching the
        // state machine or reporting a perceived load time.
        displayBannerAd(adapter, loadResult, isRefreshingNetwork = true, additionalOnAdShowed = null)
    }

    /**
     * Size of this Banner
     */
    sealed class Size(val width: Int, val height: Int) {

        /**
         * Phone adaptive banner
         */
        object Phone : Size(width = 320, height = 50)

        /**
         * Tablet adaptive banner
         */
        object Tablet : Size(width = 728, height = 90)

        /**
         * Medium Rectangle banner size
         */
        object Mrec : Size(width = 300, height = 250)
    }

    /**
     * Listener for a Banner execution
     */
    interface Listener : LoadListener, ShowListener {

        override fun onShowed() {
            // Not required to override by banner manager
        }

        override fun onDismissed() {
            // Not required to override by banner manager
        }

        override fun onFailedToShow(showError: ShowError) {
            // Not required to override by banner manager
        }

        /**
         * Callback triggered when an ad network's impression was shown
         */
        fun onNetworkImpression(loadResult: LoadResult) {
            // Not required to override by banner manager
        }
    }

    companion object {

        /**
         * Creates a new Banner instance.
         *
         * @param activity The activity that will create the banner, preferably the activity from which you want to display the banner.
         * @param placementId The waterfall id related to this banner.
         * @param size The banner dimensions.
         * @param test Whether to run in test mode.
         * @param verbose Whether to enable verbose logging.
         */
        @JvmStatic
        @JvmOverloads
        fun create(activity: Activity, placementId: String, size: Size, test: Boolean = false, verbose: Boolean = false): Banner {
            // Throws IllegalStateException when the SDK services are not initialized yet.
            if (!XMediatorServices.isInitialized()) {
                throw IllegalStateException("XMediator has not been initialized yet. Make sure to call XMediator.initialize()")
            }
            // The activity's application context must be an Application, otherwise this throws
            // IllegalStateException.
            val appContext =
                (activity.applicationContext as? Application) ?: throw IllegalStateException("XMediator Banner context must be an Activity or Application!")
            // The weak reference lets the activity be garbage collected while the resolver and
            // bids provider still hold it.
            val activityRef = WeakReference(activity)

            // This short id tags the logger, the notifier and the timers, so events from one
            // banner can be matched.
            val uuid = UUID.randomUUID().short()
            val adTypeLogger = AdTypeLogger(AdType.BANNER.longName, uuid)
            val notifierService: NotifierService = XMediatorServices.notifierService(
                placementId,
                AdType.BANNER,
                uuid
            )
            // When the toggle disables backoff, scheduleRetry does nothing for this banner.
            val retryLoadConfiguration = if (XMediatorToggles.bannerExponentialBackoffDisabled) {
                RetryLoadConfiguration.DisabledRetryConfiguration
            } else {
                BackoffDefaults.bannerRetry
            }
            // The inflater gets the application context, not the activity, plus the requested
            // size.
            val inflater = BannerViewInflater(activity.applicationContext, size)

            // The bidder gets the requested size only when its toggle is on, otherwise Phone. The
            // lifecycle handler gets its own visibility state, separate from the banner's default
            // one.
            return Banner(
                placementId = placementId,
                uuid = uuid,
                embeddableInflater = inflater,
                resolveWaterfall = XMediatorServices.waterfallResolver(
                    placementId,
                    AdType.BANNER,
                    uuid,
                    test,
                    verbose,
                    activityRef,
                    size,
                    LoadResultNotifier(notifierService)
                ),
                autoRefreshTime = RefreshTime.RefreshTimeDisabled,
                bannerLifecycleHandler = BannerLifecycleHandler(AppVisibilityState()),
                coroutineDispatchers = XMediatorServices.coroutineContexts,
                getBidsDefault = XMediatorServices.bidsProvider(
                    placementId,
                    BannerSizeBidder(if (XMediatorToggles.bannerAppBidderSizeEnabled) size else Size.Phone),
                    NoOpBidder(),
                    appContext,
                    activityRef,
                    uuid
                ),
                retryLoadConfiguration = retryLoadConfiguration,
                adTypeLogger = adTypeLogger,
                adNotifierProvider = AdNotifierProvider(notifierService, XMediatorServices.eventNotifier()),
                notifierService = notifierService,
                adRepositoryService = XMediatorServices.adRepositoryProvider.serviceFor(AdRepositoryKey.Banner(size)),
                adLifecycleFactory = XMediatorServices.adLifecycleFactory
            )
        }
    }
}
