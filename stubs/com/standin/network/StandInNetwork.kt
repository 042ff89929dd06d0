// Stand-in for a mediated ad network and its adapter: the SDK core loads it by class name for a
// waterfall instance. It needs an app_id to start, shows a plain coloured banner view, and bids
// at the price its init parameters give.
package com.standin.network

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.adapters.AdapterBidder
import com.drabenex.xmediator.core.domain.mediation.adapters.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import java.lang.ref.WeakReference

/**
 * Starts when given an app_id; makes [StandInBanner]s, which fill only once it started. With a
 * bid_instance_id and a bid_price among its init parameters it bids that price for that instance.
 */
class StandInNetwork : MediationNetwork {
    private var parameters: Map<String, String>? = null

    override suspend fun initialize(parameters: Map<String, String>, context: Context, activityRef: WeakReference<Activity>) =
        if (parameters["app_id"].isNullOrEmpty()) Either.Error(AdapterLoadError.Initialization)
        else Either.Success(Unit).also { this.parameters = parameters }

    override fun createBannerAdapter(context: Context, width: Int, height: Int): BannerAdapter = StandInBanner(context, started = parameters != null)

    override fun createBannerBidder(width: Int, height: Int): AdapterBidder? {
        val bidInstanceId = parameters?.get("bid_instance_id") ?: return null
        val price = parameters?.get("bid_price") ?: return null
        return object : AdapterBidder {
            override val instanceId = bidInstanceId

            override suspend fun bid() = price.toDoubleOrNull()?.let { Either.Success(it) } ?: Either.Error(AdapterLoadError.NoFill)
        }
    }
}
