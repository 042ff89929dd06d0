package com.weldedor.android.xmediator.core.internal

/** Sends event batches through the api. */
internal class BatchEventsRemoteDataSource(
    private val api: BatchEventsApi,
)
