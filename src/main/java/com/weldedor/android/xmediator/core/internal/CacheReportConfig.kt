package com.weldedor.android.xmediator.core.internal

/** Settings of the cache report sent with waterfall requests. */
internal data class CacheReportConfig(val setNetworkField: Boolean?)
