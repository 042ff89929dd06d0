// Stand-in for MAX's MaxRewardedAdapter.
package com.applovin.mediation.adapter

import android.app.Activity
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener as Listener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters as Parameters

interface MaxRewardedAdapter {
    fun loadRewardedAd(maxAdapterResponseParameters: Parameters?, activity: Activity?, rewardedAdapterListener: Listener?)
    fun showRewardedAd(parameters: Parameters?, activity: Activity?, rewardedAdapterListener: Listener?)
}
