package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineScope

/** Makes the viewability tracker of a banner. */
internal interface ImpressionTrackerFactory {
    fun create(scope: CoroutineScope, viewable: Viewable, uuid: String): ViewabilityTracker
}
