package com.weldedor.android.xmediator.core.internal

/** How a cache retries a failed load: [delay] in ms, [timeout] in seconds, at most [maxRetries] times. */
internal data class RetryPolicy(val delay: Long, val timeout: Long, val maxRetries: Int)
