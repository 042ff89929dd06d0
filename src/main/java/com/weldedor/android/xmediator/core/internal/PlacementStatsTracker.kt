package com.weldedor.android.xmediator.core.internal

/** Cached instances dropped since they were last reported. */
internal class PlacementStatsTracker : DiscardedInstancesRepository {
    private val discarded = mutableListOf<DiscardedCachedInstance>()

    /** The dropped instances, or null when there are none; they are reported once. */
    override fun getDiscardedInstances(): List<DiscardedCachedInstance>? = synchronized(discarded) {
        discarded.toList().ifEmpty { null }.also { discarded.clear() }
    }
}
