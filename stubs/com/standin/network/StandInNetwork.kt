// Stand-in for a mediated ad network and its adapter: the SDK core loads it by class name for a
// waterfall instance. It needs an app_id to start and shows a plain coloured banner view.
package com.standin.network

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.adapters.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import java.lang.ref.WeakReference

/** Starts when given an app_id; makes [StandInBanner]s. */
class StandInNetwork : MediationNetwork {
    override suspend fun initialize(parameters: Map<String, String>, context: Context, activityRef: WeakReference<Activity>) =
        if (parameters["app_id"].isNullOrEmpty()) Either.Error(AdapterLoadError.Initialization) else Either.Success(Unit)

    override fun createBannerAdapter(context: Context, width: Int, height: Int): BannerAdapter = StandInBanner(context)
}
