package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.internal.BackoffDefaults

/** Builds the event viewer payload of one ad's placement and type. */
internal class EventPayloadFactory(
    val placementId: String,
    private val adType: AdType,
    private val backoffDefaults: BackoffDefaults,
) {
    /** A payload stamped with the current wall-clock time. */
    fun build(): EventPayload = EventPayload(placementId, adType.name, System.currentTimeMillis())
}
