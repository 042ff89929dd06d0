// Stand-in for Apptimism's InterstitialAdShowListener.
package com.apptimism.ads

interface InterstitialAdShowListener {
    fun onAdDisplayed(advertising: InterstitialAd)
    fun onAdClicked(advertising: InterstitialAd)
    fun onAdFailedPlay(advertising: InterstitialAd, error: AptError)
    fun onAdFinished(advertising: InterstitialAd)
}
