/*
 * Holds what showing a loaded waterfall needs: the loaded result and a supervisor scope on the
 * given dispatchers' context. It also has mutable slots for the running job and for the show and
 * reward listeners, all of which start as null.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.rewarded.RewardListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

class WaterfallShowCoordinator(
    val waterfallLoaded: WaterfallResult,
    coroutineDispatchers: CoroutineDispatchers = CoroutineDispatchers(),
) {
    // Supervisor scope so that a failing child job does not cancel the others.
    val scope =
        CoroutineScope(SupervisorJob() + coroutineDispatchers.context())

    var job: Job? = null

    var showListener: AdapterShowListener? = null

    var rewardListener: RewardListener? = null
}
