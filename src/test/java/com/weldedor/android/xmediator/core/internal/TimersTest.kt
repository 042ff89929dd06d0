/*
 * Checks RefreshTimer and RetryHandler on the main dispatcher, moving the main looper's clock
 * forward in whole seconds. The refresh timer counts only while the shown flow is true and
 * continues from where it was cancelled once resumed. The retry handler keeps a task scheduled
 * while disabled, with its delay, for a later schedule, and cancel drops a scheduled task.
 */
package com.weldedor.android.xmediator.core.internal

import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TimersTest {
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun `a refresh timer counts only while shown and resumes where it was cancelled`() {
        val shown = MutableStateFlow(false)
        var finished = 0
        val timer = RefreshTimer(Dispatchers.Main, "test", "uuid", shown)
        timer.onFinishCallback = { finished++ }
        timer.start(3000)
        // The flow is false, so five seconds pass without finishing a 3000 ms timer.
        idleFor(5)
        assertEquals(0, finished)
        shown.value = true
        idleFor(2)
        // Cancelled after 2 s of being shown; the next five seconds add nothing.
        timer.cancel()
        idleFor(5)
        // cancel leaves the timer not paused.
        assertFalse(timer.paused)
        // One more second after resume completes it, since 2 s + 1 s = 3000 ms; a timer that
        // started over would not have finished yet.
        timer.resume()
        idleFor(1)
        assertEquals(1, finished)
        // The timer is paused once it has finished, and resuming it does not make it finish again.
        assertTrue(timer.paused)
        timer.resume()
        idleFor(5)
        assertEquals(1, finished)
    }

    @Test
    fun `a disabled retry keeps its task until it is scheduled again`() {
        var runs = 0
        val handler = RetryHandler(Dispatchers.Main, "Retry", "uuid")
        handler.isEnabled = false
        // While disabled, the task is kept but not run.
        handler.schedule(10) { runs++ }
        idleFor(20)
        assertEquals(0, runs)
        handler.isEnabled = true
        // Scheduling again with the stored delay and task runs it at 10 s, not at 9.
        handler.schedule(handler.currentDelay.get(), handler.pendingTask!!)
        idleFor(9)
        assertEquals(0, runs)
        idleFor(1)
        assertEquals(1, runs)
        handler.schedule(10) { runs++ }
        // cancel drops the scheduled task, so it never runs.
        handler.cancel()
        idleFor(20)
        assertEquals(1, runs)
    }
}
