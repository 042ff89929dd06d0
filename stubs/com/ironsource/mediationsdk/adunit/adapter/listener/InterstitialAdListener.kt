// Stand-in for LevelPlay's InterstitialAdListener.
package com.ironsource.mediationsdk.adunit.adapter.listener

import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType

interface InterstitialAdListener {
    fun onAdLoadSuccess()
    fun onAdLoadFailed(type: AdapterErrorType, code: Int, message: String)
    fun onAdOpened()
    fun onAdShowSuccess()
    fun onAdShowFailed(code: Int, message: String)
    fun onAdClicked()
    fun onAdClosed()
}
