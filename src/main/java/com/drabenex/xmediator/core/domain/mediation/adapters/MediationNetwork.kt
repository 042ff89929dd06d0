package com.drabenex.xmediator.core.domain.mediation.adapters

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import java.lang.ref.WeakReference

/**
 * A mediated ad network, as its adapter presents it to the SDK. The SDK creates one by the class
 * name that the waterfall gives, so an implementation needs a public no-argument constructor.
 */
interface MediationNetwork {
    /** Starts the network's SDK with the server's [parameters]. */
    suspend fun initialize(parameters: Map<String, String>, context: Context, activityRef: WeakReference<Activity>): Either<AdapterLoadError, Unit>

    /** A new banner ad of the network, not loaded yet. */
    fun createBannerAdapter(context: Context, width: Int, height: Int): BannerAdapter

    /** The network's bidder for a banner of [width] x [height] dp, or null when it has none. */
    fun createBannerBidder(width: Int, height: Int): AdapterBidder? = null
}
