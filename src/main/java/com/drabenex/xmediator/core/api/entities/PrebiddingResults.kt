package com.drabenex.xmediator.core.api.entities

/** Bids gathered before a waterfall request: network name to its price, null when it gave none. */
data class PrebiddingResults(val bids: Map<String, Double?>)
