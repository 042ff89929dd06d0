package com.weldedor.android.xmediator.core.internal

/** What became of the previous ad opportunity, as a request reports it. */
internal data class OpportunityReport(
    val opportunityConsumed: Boolean,
    val lifetimeConsumed: Boolean,
    val reason: String?,
    val lastOpportunityMs: Long?,
    val lifetimeTimeMs: Long?,
)
