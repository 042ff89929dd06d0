package com.weldedor.android.xmediator.core.internal

/** Makes the [AdPreloadContext] of a preload key. */
internal class AdPreloadContextFactory(
    private val contexts: CoroutineContexts,
    private val adEventsPublisher: AdEventsPublisher,
    private val adPreloadManager: AdPreloadManager,
) {
    /** A context for [key]. */
    fun create(key: AdPreloadKey): AdPreloadContext = AdPreloadContext(key, contexts, adEventsPublisher, adPreloadManager)
}
