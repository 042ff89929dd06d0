package com.weldedor.android.xmediator.core.internal

/** A client-side bid: its price and extras. */
internal data class PriceResult(val price: Double, val extras: Map<String, Any>)
