/*
 * Read by Gson from the delay, timeout and max_retries keys.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/** Gson-mapped retry block of a cache configuration. */
internal class RetryDto(
    @SerializedName("delay") private val delay: Long,
    @SerializedName("timeout") private val timeout: Long,
    @SerializedName("max_retries") private val maxRetries: Int,
) {
    /**
     * RetryPolicy takes its arguments by position: delay, timeout, then maxRetries.
     */
    fun toRetryPolicy() = RetryPolicy(delay, timeout, maxRetries)
}
