// Stand-in for Apptimism's RewardedAd: plays displayed → rewarded → finished.
package com.apptimism.ads

import com.apptimism.internal.ads.FullscreenAd

class RewardedAd private constructor() : FullscreenAd<RewardedAdShowListener>() {
    override fun play(listener: RewardedAdShowListener, error: AptError?) {
        if (error != null) return listener.onAdFailedPlay(this, error)
        listener.onAdDisplayed(this)
        listener.onAdRewarded(this)
        listener.onAdFinished(this)
    }

    companion object {
        fun load(request: AdRequest, callback: RewardedAdLoadCallback) =
            FullscreenAd.load(request, { callback.onAdLoaded(RewardedAd()) }, callback::onAdFailedLoad)
    }
}
