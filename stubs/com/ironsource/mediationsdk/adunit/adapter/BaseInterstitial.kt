// Stand-in for LevelPlay's BaseInterstitial.
package com.ironsource.mediationsdk.adunit.adapter

import android.app.Activity
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.model.NetworkSettings

abstract class BaseInterstitial<T : BaseAdapter>(networkSettings: NetworkSettings) {
    @Suppress("UNCHECKED_CAST")
    protected val networkAdapter = networkSettings.networkAdapter as T?

    abstract fun loadAd(adData: AdData, activity: Activity, listener: InterstitialAdListener)
    abstract fun showAd(adData: AdData, listener: InterstitialAdListener)
    abstract fun isAdAvailable(adData: AdData): Boolean
    open fun releaseMemory() = Unit
}
