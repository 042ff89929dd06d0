package com.weldedor.android.xmediator.core.internal

import kotlin.time.Duration

/** Usage of the app so far: the [report] that requests send as lifetime stats. */
internal data class GlobalStats(val report: Report) {
    data class Report(val sinceLifecycleStart: Duration, val speakerVolumeTurnedOn: Duration, val interactions: Int)
}
