package com.weldedor.android.xmediator.core.internal

/** When in an ad's life a waterfall request is made: time since the load started and the attempt number. */
internal data class RequestTiming(
    val opportunityReport: OpportunityReport?,
    val opportunityId: String?,
    val elapsedTimeMs: Long,
    val requestType: Int,
)
