// Stand-in for Apptimism's InterstitialAdLoadCallback.
package com.apptimism.ads

interface InterstitialAdLoadCallback {
    fun onAdLoaded(ad: InterstitialAd)
    fun onAdFailedLoad(error: AptError)
}
