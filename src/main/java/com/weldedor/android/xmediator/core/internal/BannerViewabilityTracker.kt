/*
 * Tracks how long a banner stays visible and reports viewability events to a callback. start
 * launches two coroutines. One is a polling loop on the main dispatcher that checks the view every
 * viewabilityCheckIntervalInMillis and moves between OutOfFocus, InFocus.TimerPaused and
 * InFocus.TimerRunning. The other is a ViewTimer on the default dispatcher that counts time in
 * view. The shared isPaused flag links them: the loop flips it as the banner enters and leaves the
 * viewport, and timer events are dropped while it is true. stop reports a pause if needed and
 * cancels both jobs.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class BannerViewabilityTracker(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val coroutineScope: CoroutineScope,
    private val viewable: Viewable,
    private val config: BannerConfig,
    private val uuid: String,
    private val appVisibilityState: AppVisibilityState,
) : ViewabilityTracker {

    private var timerJob: Job? = null
    private var viewabilityJob: Job? = null
    private var viewTimer: ViewTimer? = null
    private var onViewabilityChanged: ((ViewabilityEvent) -> Unit)? = null
    private val started = AtomicBoolean(false)
    /**
     * Starts true, so timer events are suppressed until the polling loop first resumes the timer.
     */
    @Volatile
    private var isPaused = true

    /**
     * The loop leaves OutOfFocus only after the view is both sufficiently visible and successfully
     * measured.
     */
    private var state: BannerState = BannerState.OutOfFocus

    override fun start(callback: ViewabilityCallback) {
        XMediatorLogger.debug(Category.Banner) { "[$uuid] Start tracking impression" }

        this.onViewabilityChanged = callback

        // The visibility checks read the Android view, so they run on the main dispatcher.
        viewabilityJob = coroutineScope.launch(coroutineDispatchers.getMain()) {
            viewabilityCheckCoroutine()
        }

        timerJob = coroutineScope.launch(coroutineDispatchers.getDefault()) {
            timerCoroutine()
        }
    }

    override fun stop() {
        // TimerPaused is sent only while the timer is counting and a timer job exists, so stopping
        // an already paused tracker does not repeat the event.
        if (!isPaused && timerJob != null) onViewabilityChanged?.invoke(ViewabilityEvent.TimerPaused)

        viewTimer?.startTime = 0L
        timerJob?.cancel()
        timerJob = null

        viewabilityJob?.cancel()
        viewabilityJob = null
    }

    private suspend fun timerCoroutine() {
        viewTimer = ViewTimer(
            targetDuration = config.targetTimeInViewInMillis,
            updateInterval = config.timerUpdateIntervalInMillis
        )

        // isPaused is read at each timer event, so a pause or resume from the polling loop takes
        // effect on the next tick.
        viewTimer?.start { event ->
            if (isPaused) return@start
            this.onViewabilityChanged?.invoke(event)
        }
    }

    private suspend fun viewabilityCheckCoroutine() {
        while (currentCoroutineContext().isActive) {
            // While the app is not Active, the loop only waits, leaving state and timer untouched.
            if (appVisibilityState.visibilityFlow.value != AppVisibility.Foreground) {
                delay(config.viewabilityCheckIntervalInMillis)
                continue
            }
            when (state) {
                is BannerState.InFocus -> {
                    // The size checked here is the one measured when the banner left OutOfFocus,
                    // carried in the InFocus state.
                    if ((viewable as BannerViewable).isInViewPortWithPercentage(
                            width = (state as BannerState.InFocus).adSize.w,
                            height = (state as BannerState.InFocus).adSize.h,
                            area = config.percentageOfTheAreaVisibleInViewPort
                        )
                    ) {
                        // Only a paused timer is resumed, so TimerResumed fires once per
                        // transition rather than on every visible check.
                        if (state is BannerState.InFocus.TimerPaused) {
                            viewTimer?.unpauseTimer()
                            isPaused = false
                            state = BannerState.InFocus.TimerRunning((state as BannerState.InFocus).adSize)
                            onViewabilityChanged?.invoke(ViewabilityEvent.TimerResumed)
                        }
                    } else {
                        // Mirror of the resume case: only a running timer is paused, so
                        // TimerPaused fires once per transition.
                        if (state is BannerState.InFocus.TimerRunning) {
                            viewTimer?.pauseTimer()
                            isPaused = true
                            state = BannerState.InFocus.TimerPaused((state as BannerState.InFocus).adSize)
                            onViewabilityChanged?.invoke(ViewabilityEvent.TimerPaused)
                        }
                    }
                }

                is BannerState.OutOfFocus -> {
                    BannerUtils.Check(uuid).isInViewportWithMinPercent(
                        viewable.getView(),
                        config.percentageOfTheAreaVisibleInViewPort
                    ).doIfTrue {
                        BannerUtils.Measure(uuid).measureSizes(
                            viewable.getView()
                        )
                            .doOnSuccess { size ->
                                state = BannerState.InFocus.TimerPaused(size)
                                onViewabilityChanged?.invoke(ViewabilityEvent.BecameVisible(size))
                                onViewabilityChanged?.invoke(ViewabilityEvent.BecameReadyToResume(size))
                            }
                    }
                }
            }

            // Runs after every pass; cancelling viewabilityJob ends the loop here or at the
            // isActive check.
            delay(config.viewabilityCheckIntervalInMillis)
        }
    }

    /** The tracker's own states: out of focus, or in focus with the size measured on entering. */
    private sealed class BannerState {
        object OutOfFocus : BannerState()

        sealed class InFocus(val adSize: AdSize) : BannerState() {
            class TimerPaused(adSize: AdSize) : InFocus(adSize)
            class TimerRunning(adSize: AdSize) : InFocus(adSize)
        }
    }
}
