package com.weldedor.android.xmediator.core.internal

import kotlin.time.Duration

/** What became of an ad opportunity: whether it and the ad's lifetime were used, why, and for how long. */
internal data class AdOpportunityReport(
    val opportunityConsumed: Boolean,
    val lifetimeConsumed: Boolean,
    val reason: String?,
    val lastOpportunityMs: Duration?,
    val lifetimeTimeMs: Duration?,
)
