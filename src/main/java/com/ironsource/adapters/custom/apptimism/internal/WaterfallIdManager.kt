package com.ironsource.adapters.custom.apptimism.internal

import java.util.UUID

/** Keeps the waterfall id that interstitial requests share until [reset]. */
internal class WaterfallIdManager {
    private var waterfallId: String? = null

    /** The current waterfall id; a new one when there is none. */
    @Synchronized
    fun getOrCreate(): String = waterfallId ?: UUID.randomUUID().toString().also { waterfallId = it }

    /** Drops the current id, so that the next request starts a new waterfall. */
    @Synchronized
    fun reset() {
        waterfallId = null
    }
}
