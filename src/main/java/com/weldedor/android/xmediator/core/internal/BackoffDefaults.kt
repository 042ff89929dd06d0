/*
 * Shared defaults, each built once when the object is first used; by default no cache report
 * settings are given.
 */
package com.weldedor.android.xmediator.core.internal

/** Default retry, batching and cache-report settings. */
internal object BackoffDefaults {
    val bannerRetry = RetryLoadConfiguration.ExponentialRetryConfiguration(initialDelay = 10, multiplier = 2.0, maxDelay = 60)
    val batchConfig = BatchConfig()
    val cacheReportConfig: CacheReportConfig? = null
}
