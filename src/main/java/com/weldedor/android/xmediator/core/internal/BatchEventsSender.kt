package com.weldedor.android.xmediator.core.internal

/** Collects notification events and sends them in batches, retrying with backoff. */
internal class BatchEventsSender(
    private val settings: BatchConfig.BatchSettings,
    private val remoteDataSource: BatchEventsRemoteDataSource,
    private val payloadFactory: BatchEventsPayloadFactory,
    private val timeProvider: TimeProvider,
    private val retryTimer: RetryTimer,
    private val contexts: CoroutineContexts,
)
