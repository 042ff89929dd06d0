package com.weldedor.android.xmediator.core.internal

/** How long a price request took. */
internal data class TimeSpent(val millis: Long)
