package com.weldedor.android.xmediator.core.internal

/** How a failed load is retried; delays are in seconds. */
internal sealed class RetryLoadConfiguration {
    object DisabledRetryConfiguration : RetryLoadConfiguration()
    data class ExponentialRetryConfiguration(val initialDelay: Int, val multiplier: Double, val maxDelay: Int) : RetryLoadConfiguration()
}
