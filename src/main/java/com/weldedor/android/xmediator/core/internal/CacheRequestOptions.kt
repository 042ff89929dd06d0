package com.weldedor.android.xmediator.core.internal

/** Asks the server to bypass the cached waterfall under this key. */
internal data class CacheRequestOptions(val bypass: String?)
