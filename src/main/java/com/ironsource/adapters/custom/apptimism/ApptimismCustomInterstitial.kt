/*
 * Maps the ironSource interstitial lifecycle onto an Apptimism InterstitialAd. The constructor
 * passes the app settings to the shared adapter and reads the instance id from the "cpmValue"
 * setting. loadAd keeps the activity and requests an ad, tagged with an auction id from a
 * waterfall manager shared by all instances. The loaded ad is held until showAd attaches a show
 * listener and displays it in that saved activity. So loadAd must succeed before showAd, and
 * releaseMemory clears the ad and the activity and resets the shared manager.
 */
package com.ironsource.adapters.custom.apptimism

import android.app.Activity
import com.apptimism.ads.AdRequest
import com.apptimism.ads.AptError
import com.apptimism.ads.InterstitialAd
import com.apptimism.ads.InterstitialAdLoadCallback
import com.apptimism.ads.InterstitialAdShowListener
import com.apptimism.internal.ads.AdSystem
import com.apptimism.internal.utils.auctionId
import com.apptimism.internal.utils.instanceName
import com.apptimism.internal.utils.mediationNetwork
import com.ironsource.adapters.custom.apptimism.internal.WaterfallIdManager
import com.ironsource.mediationsdk.adunit.adapter.BaseInterstitial
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.model.NetworkSettings

class ApptimismCustomInterstitial(
    networkSettings: NetworkSettings,
) : BaseInterstitial<ApptimismCustomAdapter>(networkSettings) {

    /**
     * Null until onAdLoaded fires and again after releaseMemory; showAd and isAdAvailable both
     * depend on it.
     */
    private var interstitialAd: InterstitialAd? = null
    private val instanceId: String?
    private var activity: Activity? = null

    init {
        // Skipped when networkAdapter is null; otherwise it supplies the settings from which the
        // adapter's init reads sdkKey.
        networkAdapter?.appSettings = networkSettings.applicationSettings

        val adSettings = networkSettings.interstitialSettings
        instanceId = adSettings?.getString("cpmValue")

        networkAdapter?.log("AptCustomInterstitial", "Creating ad $instanceId")
    }

    override fun loadAd(adData: AdData, activity: Activity, listener: InterstitialAdListener) {
        // Saved before validation because showAd has no activity parameter and relies on this
        // field.
        this.activity = activity

        // A null or "" instance id fails with code 0 before any request reaches the SDK.
        if (instanceId.isNullOrEmpty()) {
            networkAdapter?.log(
                "AptCustomInterstitial",
                "Couldn't load rewarded video, cause instanceId is null or empty."
            )
            listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                0,
                "Couldn't load rewarded video, cause instanceId is null or empty."
            )
            return
        }

        val request = AdRequest {
            // The manager lives in the companion object, so every interstitial instance draws
            // auction ids from it until some instance's releaseMemory resets it.
            auctionId = waterfallIdManager.getOrCreate()
            instanceName = instanceId
            mediationNetwork = AdSystem.IRON_SOURCE
        }

        networkAdapter?.log(
            "AptCustomInterstitial",
            "Loading ad $instanceId, waterfallId: ${request.auctionId}"
        )
        InterstitialAd.load(request, object : InterstitialAdLoadCallback {
            override fun onAdLoaded(advertising: InterstitialAd) {
                networkAdapter?.log(
                    "AptCustomInterstitial",
                    "ad $instanceId loading is success"
                )
                // Stored before success is reported, so that isAdAvailable and showAd already see
                // the ad when ironSource acts on the callback.
                interstitialAd = advertising
                listener.onAdLoadSuccess()
            }

            override fun onAdFailedLoad(error: AptError) {
                networkAdapter?.log(
                    "AptCustomInterstitial",
                    "ad $instanceId loading is failed",
                    error
                )
                // The SDK error is only logged; ironSource gets the fixed code 1, and any ad
                // loaded earlier stays in interstitialAd.
                listener.onAdLoadFailed(
                    AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                    1,
                    "Couldn't load rewarded video"
                )
            }
        })
    }

    override fun showAd(adData: AdData, listener: InterstitialAdListener) {
        val advertising = interstitialAd

        // Reached when showAd runs before a successful load or after releaseMemory.
        if (advertising == null) {
            networkAdapter?.log(
                "AptCustomInterstitial",
                "Couldn't show rewarded video, cause advert is null"
            )
            listener.onAdShowFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL.ordinal,
                "Couldn't show rewarded video, cause advert is null"
            )
            return
        }

        // Attached before the activity check, so the listener stays set even if the show then
        // fails because there is no activity.
        advertising.setOnAdShowListener(object : InterstitialAdShowListener {
            // Ignored, because onAdOpened is sent to ironSource just before show is called.
            override fun onAdDisplayed(advertising: InterstitialAd) = Unit

            override fun onAdClicked(advertising: InterstitialAd) {
                networkAdapter?.log(
                    "AptCustomInterstitial",
                    "ad $instanceId is clicked"
                )
                listener.onAdClicked()
            }

            override fun onAdFailedPlay(advertising: InterstitialAd, error: AptError) {
                networkAdapter?.log(
                    "AptCustomInterstitial",
                    "ad $instanceId playing is failed",
                    error
                )
                // Unlike load failures, the SDK's own error code and message are passed on
                // unchanged.
                listener.onAdShowFailed(
                    error.code,
                    error.message
                )
            }

            override fun onAdFinished(advertising: InterstitialAd) {
                networkAdapter?.log(
                    "AptCustomInterstitial",
                    "ad $instanceId was finished"
                )
                // The SDK's finished event is what ironSource receives as the close.
                listener.onAdClosed()
            }
        })

        networkAdapter?.log("AptCustomInterstitial", "ad $instanceId try to show content")

        val windowActivity = activity
        if (windowActivity == null) {
            networkAdapter?.log(
                "AptCustomInterstitial",
                "ad $instanceId Couldn't show rewarded video, cause activity is null"
            )
            listener.onAdShowFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL.ordinal,
                "Couldn't show rewarded video, cause activity is null"
            )
            return
        }

        // Opened and show-success are sent around the show call itself, not from SDK callbacks.
        listener.onAdOpened()
        interstitialAd?.show(windowActivity)
        listener.onAdShowSuccess()
    }

    override fun isAdAvailable(adData: AdData): Boolean {
        // True only if an ad is loaded and the SDK also says it can be shown.
        return interstitialAd != null && interstitialAd!!.canShowAd()
    }

    override fun releaseMemory() {
        super.releaseMemory()
        networkAdapter?.log("AptCustomInterstitial", "Release $instanceId")
        activity = null
        interstitialAd?.release()
        interstitialAd = null
        // Resetting the shared manager also affects the auction ids used by every other
        // interstitial instance.
        waterfallIdManager.reset()
    }

    private companion object {
        /**
         * One manager for the whole class, shared by all of its instances.
         */
        val waterfallIdManager = WaterfallIdManager()
    }
}
