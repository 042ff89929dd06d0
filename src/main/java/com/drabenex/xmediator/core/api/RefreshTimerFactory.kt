/*
 * A fun interface, so a constructor reference such as ::RefreshTimer implements it, as
 * DefaultRefreshTimerFactory does.
 */
package com.drabenex.xmediator.core.api

import com.weldedor.android.xmediator.core.internal.RefreshTimer
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.CoroutineContext

/** Makes a banner's refresh and autoload timers. */
internal fun interface RefreshTimerFactory {
    fun create(context: CoroutineContext, name: String, uuid: String, beingShownFlow: StateFlow<Boolean>): RefreshTimer
}
