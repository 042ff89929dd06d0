package com.weldedor.android.xmediator.core.internal

/** A placement request's ad space, if any. */
internal data class RequestInfo(val adSpace: String?)
