// Stand-in for Apptimism's InterstitialAd: plays displayed → finished.
package com.apptimism.ads

import com.apptimism.internal.ads.FullscreenAd

class InterstitialAd private constructor() : FullscreenAd<InterstitialAdShowListener>() {
    override fun play(listener: InterstitialAdShowListener, error: AptError?) {
        if (error != null) return listener.onAdFailedPlay(this, error)
        listener.onAdDisplayed(this)
        listener.onAdFinished(this)
    }

    companion object {
        fun load(request: AdRequest, callback: InterstitialAdLoadCallback) =
            FullscreenAd.load(request, { callback.onAdLoaded(InterstitialAd()) }, callback::onAdFailedLoad)
    }
}
