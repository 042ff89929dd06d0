package com.weldedor.android.xmediator.core.internal

/** The preload state one ad shares with the preload manager, for its [key]. */
internal class AdPreloadContext(
    val key: AdPreloadKey,
    private val contexts: CoroutineContexts,
    private val adEventsPublisher: AdEventsPublisher,
    private val adPreloadManager: AdPreloadManager,
)
