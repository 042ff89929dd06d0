package com.weldedor.android.xmediator.core.internal

/** Builds the body of a batch of events. */
internal class BatchEventsPayloadFactory(
    private val initConfiguration: InitConfiguration,
)
