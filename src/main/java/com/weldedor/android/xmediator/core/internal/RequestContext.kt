package com.weldedor.android.xmediator.core.internal

/** The placement a bid request is made for. */
internal data class RequestContext(val placementId: String)
