// Stand-in for MAX's MaxRewardedAdapterListener.
package com.applovin.mediation.adapter.listeners

import com.applovin.mediation.adapter.MaxAdapterError

interface MaxRewardedAdapterListener {
    fun onRewardedAdLoaded()
    fun onRewardedAdLoadFailed(error: MaxAdapterError)
    fun onRewardedAdDisplayed()
    fun onRewardedAdDisplayFailed(error: MaxAdapterError)
    fun onRewardedAdClicked()
    /**
     * Takes no argument in this stub, unlike MAX, whose onUserRewarded receives a MaxReward.
     */
    fun onUserRewarded()
    fun onRewardedAdHidden()
}
