package com.weldedor.android.xmediator.core.internal

/** Cached instances dropped since the last request. */
internal interface DiscardedInstancesRepository {
    fun getDiscardedInstances(): List<DiscardedCachedInstance>?
}
