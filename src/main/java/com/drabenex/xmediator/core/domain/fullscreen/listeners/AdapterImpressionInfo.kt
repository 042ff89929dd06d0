package com.drabenex.xmediator.core.domain.fullscreen.listeners

/** What a network tells of an impression: its revenue, if it knows it. */
data class AdapterImpressionInfo(val revenue: Double? = null, val currency: String? = null)
