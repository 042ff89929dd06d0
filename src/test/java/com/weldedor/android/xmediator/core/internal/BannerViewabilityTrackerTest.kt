/*
 * Drives the banner viewability tracker on the main dispatcher with a container whose visibility
 * the test flips, moving the main looper's clock forward so the tracker's checks run. Each event
 * is recorded by its class simple name. The assertions pin when the timer resumes, pauses and
 * finishes relative to time in view, and that stop pauses it.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BannerViewabilityTrackerTest {
    @Test
    fun `the timer runs only while the banner is in view and finishes after the target time in view`() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity).apply { visibility = View.GONE }
        activity.setContentView(container, FrameLayout.LayoutParams(320, 50))
        val events = mutableListOf<String>()
        // All three dispatchers are Main, so all the tracker's work runs on the looper that
        // idleFor advances.
        val main = CoroutineDispatchers(Dispatchers.Main, Dispatchers.Main, Dispatchers.Main)
        val tracker = BannerViewabilityTracker(main, CoroutineScope(Dispatchers.Main), BannerViewable(container), BannerConfig(), "uuid", AppVisibilityState())
        tracker.start { events += it.javaClass.simpleName }
        fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

        // While the container is GONE, two seconds pass without any event.
        idle(2000)
        assertEquals(emptyList<String>(), events)
        container.visibility = View.VISIBLE
        idle(600)
        // Within 600 ms of becoming visible, the tracker reports visibility, readiness and a
        // resumed timer, in that order.
        assertEquals(listOf("BecameVisible", "BecameReadyToResume", "TimerResumed"), events)
        container.visibility = View.INVISIBLE
        idle(2000)
        // Hiding the container pauses the timer.
        assertEquals("TimerPaused", events.last())
        container.visibility = View.VISIBLE
        idle(1200)
        // Back in view, the timer resumes and finishes within the 1200 ms advanced.
        assertEquals(listOf("TimerResumed", "TimerFinished"), events.takeLast(2))
        tracker.stop()
        // stop pauses the timer and reports it.
        assertEquals("TimerPaused", events.last())
    }
}
