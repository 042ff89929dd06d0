package com.weldedor.android.xmediator.core.internal

/** A server-side bidding token's extras. */
internal data class ServerPriceResult(val extras: Map<String, Any>)
