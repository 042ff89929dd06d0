package com.elneren.adapters.custom.apptimism

import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.apptimism.ads.AdRequest
import com.apptimism.internal.ads.AdSystem
import com.apptimism.internal.utils.auctionId
import com.apptimism.internal.utils.instanceName
import com.apptimism.internal.utils.mediationNetwork
import java.util.UUID

/**
 * Builds the request of a MAX rewarded load of [instanceId]. MAX runs its own auction for each
 * load, so every request gets a new auction id; [parameters] hold nothing else the request needs.
 */
internal fun rewardedAdRequestFunction(
    instanceId: String,
    parameters: MaxAdapterResponseParameters,
): AdRequest.() -> Unit = maxAdRequest(instanceId)

/** Builds the request of a MAX interstitial load of [instanceId], as [rewardedAdRequestFunction]. */
internal fun interstitialAdRequestFunction(
    instanceId: String,
    parameters: MaxAdapterResponseParameters,
): AdRequest.() -> Unit = maxAdRequest(instanceId)

private fun maxAdRequest(instanceId: String): AdRequest.() -> Unit = {
    auctionId = UUID.randomUUID().toString()
    instanceName = instanceId
    mediationNetwork = AdSystem.APPLOVIN
}
