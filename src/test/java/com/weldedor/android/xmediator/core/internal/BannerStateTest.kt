/*
 * Walks the banner state machine through legal and illegal moves. A local move helper applies the
 * state that toOrNull returns, or reports the rejection through the machine's illegal-transition
 * callback. The test pins that a result needs a load before it, that loads may repeat or follow a
 * failure, and that nothing is accepted after Destroy.
 */
package com.weldedor.android.xmediator.core.internal

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class BannerStateTest {
    private val rejected = mutableListOf<String>()
    /**
     * The callback gets the text of each rejected transition, kept in order.
     */
    private val machine = StateMachine { rejected += it }

    private fun move(next: BannerState): Boolean {
        // On null the state stays as it was and the rejection is reported; for example Idle to
        // NoFill gives "Illegal transition from Idle to NoFill".
        val transition = machine.currentState.toOrNull(next) ?: return false.also { machine.illegalTransition(machine.currentState, next) }
        machine.currentState = transition
        return true
    }

    @Test
    fun `loads may fail or repeat, results need a load, and nothing follows destroy`() {
        assertEquals(false, move(BannerState.NoFill))
        assertEquals(true, move(BannerState.Load))
        assertEquals(true, move(BannerState.Load))
        assertEquals(true, move(BannerState.RequestFailed))
        // A failure does not count as a load, so NoFill needs a fresh Load after RequestFailed.
        assertEquals(false, move(BannerState.NoFill))
        assertEquals(true, move(BannerState.Load))
        assertEquals(true, move(BannerState.NoFill))
        assertEquals(true, move(BannerState.Destroy))
        assertNull(machine.currentState.toOrNull(BannerState.Load))
        assertEquals(false, move(BannerState.Destroy))
        assertEquals(listOf("Illegal transition from Idle to NoFill", "Illegal transition from RequestFailed to NoFill", "Illegal transition from Destroy to Destroy"), rejected)
    }
}
