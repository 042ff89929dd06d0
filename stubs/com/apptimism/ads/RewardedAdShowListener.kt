// Stand-in for Apptimism's RewardedAdShowListener.
package com.apptimism.ads

interface RewardedAdShowListener {
    fun onAdDisplayed(ad: RewardedAd)
    fun onAdClicked(ad: RewardedAd)
    fun onAdFailedPlay(ad: RewardedAd, error: AptError)
    fun onAdRewarded(ad: RewardedAd)
    fun onAdFinished(ad: RewardedAd)
}
