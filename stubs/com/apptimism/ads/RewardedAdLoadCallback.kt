// Stand-in for Apptimism's RewardedAdLoadCallback.
package com.apptimism.ads

abstract class RewardedAdLoadCallback {
    abstract fun onAdLoaded(ad: RewardedAd)
    abstract fun onAdFailedLoad(error: AptError)
}
