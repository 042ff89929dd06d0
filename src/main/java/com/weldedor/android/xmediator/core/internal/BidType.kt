package com.weldedor.android.xmediator.core.internal

/** How an instance's price is set. */
internal enum class BidType { WATERFALL, CLIENT, SERVER }
