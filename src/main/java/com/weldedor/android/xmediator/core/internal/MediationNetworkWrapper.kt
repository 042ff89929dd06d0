/*
 * Wraps one MediationNetwork. initialize calls through to the network, keeping the parameters it
 * was given and whether the network answered Success. The banner factory methods call straight
 * through to the network.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.adapters.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import java.lang.ref.WeakReference

/**
 * A network adapter as the SDK holds it: the adapter, the network's name and init parameters, and
 * whether it initialised.
 */
internal class MediationNetworkWrapper(val adapterClass: String, private val network: MediationNetwork) {
    /**
     * Volatile, so a write made in initialize is seen by readers on other threads.
     */
    @Volatile
    var isInitialized = false
        private set
    /**
     * Starts as the adapter class name and can be replaced from outside.
     */
    var name: String = adapterClass
    var parameters: Map<String, String> = emptyMap()
        private set

    suspend fun initialize(parameters: Map<String, String>, context: Context, activityRef: WeakReference<Activity>): Either<AdapterLoadError, Unit> =
        network.initialize(parameters, context, activityRef).also {
            // Kept even when initialisation fails, and a later call overwrites both fields, so a
            // failed retry turns isInitialized back to false.
            this.parameters = parameters
            isInitialized = it is Either.Success
        }

    fun createBannerAdapter(context: Context, width: Int, height: Int) = network.createBannerAdapter(context, width, height)

    fun createBannerBidder(width: Int, height: Int) = network.createBannerBidder(width, height)
}
