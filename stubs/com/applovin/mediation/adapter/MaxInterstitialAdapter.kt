// Stand-in for MAX's MaxInterstitialAdapter.
package com.applovin.mediation.adapter

import android.app.Activity
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener as Listener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters as Parameters

interface MaxInterstitialAdapter {
    fun loadInterstitialAd(maxAdapterResponseParameters: Parameters?, activity: Activity?, interstitialListener: Listener?)
    fun showInterstitialAd(maxAdapterResponseParameters: Parameters?, activity: Activity?, interstitialListener: Listener?)
}
