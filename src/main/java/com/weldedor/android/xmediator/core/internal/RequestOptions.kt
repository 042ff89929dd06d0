package com.weldedor.android.xmediator.core.internal

/** A waterfall request's timeout in ms, if any, and whether it is a retry. */
internal data class RequestOptions(val timeoutMs: Long?, val isRetry: Boolean)
