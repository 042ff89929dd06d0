// Stand-in for MAX's MaxInterstitialAdapterListener.
package com.applovin.mediation.adapter.listeners

import com.applovin.mediation.adapter.MaxAdapterError

interface MaxInterstitialAdapterListener {
    fun onInterstitialAdLoaded()
    fun onInterstitialAdLoadFailed(error: MaxAdapterError)
    fun onInterstitialAdDisplayed()
    fun onInterstitialAdDisplayFailed(error: MaxAdapterError)
    fun onInterstitialAdClicked()
    fun onInterstitialAdHidden()
}
