package com.weldedor.android.xmediator.core.internal

/** How many impressions the session has had. */
internal data class ImpressionData(val count: Int)
