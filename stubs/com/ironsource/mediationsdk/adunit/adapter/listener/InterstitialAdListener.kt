// Stand-in for LevelPlay's InterstitialAdListener.
package com.ironsource.mediationsdk.adunit.adapter.listener

import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType

interface InterstitialAdListener {
    fun onAdLoadSuccess()
    fun onAdLoadFailed(adapterErrorType: AdapterErrorType, errorCode: Int, errorMessage: String)
    fun onAdOpened()
    fun onAdShowSuccess()
    fun onAdShowFailed(errorCode: Int, errorMessage: String)
    fun onAdClicked()
    fun onAdClosed()
}
