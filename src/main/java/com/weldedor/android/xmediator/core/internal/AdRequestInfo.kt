package com.weldedor.android.xmediator.core.internal

/**
 * One load attempt: its id, its number for the placement, and the clock its timing is read from.
 * [startTimeMs] is taken when the attempt is made; [finalElapsedMs] fixes the elapsed time once set.
 */
internal data class AdRequestInfo(
    val adLifecycleId: String,
    val loadAttemptId: Int,
    val adLifecycleTimeProvider: TimeProvider,
    val finalElapsedMs: Long?,
) {
    val startTimeMs: Long = adLifecycleTimeProvider.now()
    val requestId: String get() = adLifecycleId
    val id: String get() = adLifecycleId
}
