/*
 * Creates one AdRequestInfo per load attempt, pairing a freshly generated id with a per-placement
 * attempt number and the factory's time provider.
 */
package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.atomic.AtomicInteger

internal class AdLifecycleFactory(
    val uuidGenerator: UuidProvider,
    val timeProvider: TimeProvider,
    val lifecycleCounter: LifecycleCounter
) {
    /**
     * Each factory built this way gets its own new LifecycleCounter, so attempt numbers start over
     * for every such factory.
     */
    constructor() : this(
        uuidGenerator = UuidGenerator(),
        timeProvider = SystemTimeProvider(),
        lifecycleCounter = LifecycleCounter()
    )

    fun createLifecycle(placementId: String): AdRequestInfo {
        val adLifecycleId = uuidGenerator.generate()
        // Each placement keeps its own attempt counter, created on first use.
        val loadAttemptId = lifecycleCounter.counters
            .getOrPut(placementId) { AtomicInteger(0) }
            .incrementAndGet()
        // incrementAndGet returns the new value, so a placement's first attempt is numbered 1 and
        // its second 2.
        return AdRequestInfo(
            adLifecycleId = adLifecycleId,
            loadAttemptId = loadAttemptId,
            adLifecycleTimeProvider = timeProvider,
            null
        )
    }
}
