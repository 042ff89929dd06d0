package com.elneren.adapters.custom.apptimism

import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.apptimism.ads.AptError
import com.apptimism.ads.InterstitialAd
import com.apptimism.ads.InterstitialAdShowListener
import com.apptimism.ads.RewardedAd
import com.apptimism.ads.RewardedAdShowListener

private const val TAG = "ApptimismMaxAdapter"

/** Relays a rewarded ad's show events to the MAX [listener], logging them under the id [adapter] has now. */
internal fun showRewardedAdListener(
    listener: MaxRewardedAdapterListener?,
    adapter: ApptimismMediationAdapter,
): RewardedAdShowListener = object : RewardedAdShowListener {
    // Taken when the listener is made, so a later load or onDestroy doesn't change the logged id.
    val instanceId = adapter.rewardedInstanceId

    fun log(event: String, error: AptError? = null) = ApptimismCenter.log(
        TAG, "[${adapter.refId}] RewardedAd $instanceId $event", error
    )

    override fun onAdDisplayed(ad: RewardedAd) {
        log("is displayed")
        listener?.onRewardedAdDisplayed()
    }

    override fun onAdClicked(ad: RewardedAd) {
        log("is clicked")
        listener?.onRewardedAdClicked()
    }

    override fun onAdFailedPlay(ad: RewardedAd, error: AptError) {
        log("playing is failed", error)
        listener?.onRewardedAdDisplayFailed(error.toApplovinError())
    }

    override fun onAdRewarded(ad: RewardedAd) {
        log("is rewarded")
        listener?.onUserRewarded()
    }

    override fun onAdFinished(ad: RewardedAd) {
        log("was finished")
        listener?.onRewardedAdHidden()
    }
}

/** Relays an interstitial's show events to the MAX [listener], logging them under the id [adapter] has now. */
internal fun interstitialShowListener(
    listener: MaxInterstitialAdapterListener?,
    adapter: ApptimismMediationAdapter,
): InterstitialAdShowListener = object : InterstitialAdShowListener {
    // Taken when the listener is made, so a later load or onDestroy doesn't change the logged id.
    val instanceId = adapter.interstitialInstanceId

    fun log(event: String, error: AptError? = null) = ApptimismCenter.log(
        TAG, "[${adapter.refId}] InterstitialAd $instanceId $event", error
    )

    override fun onAdDisplayed(advertising: InterstitialAd) {
        log("is displayed")
        listener?.onInterstitialAdDisplayed()
    }

    override fun onAdClicked(advertising: InterstitialAd) {
        log("is clicked")
        listener?.onInterstitialAdClicked()
    }

    override fun onAdFailedPlay(advertising: InterstitialAd, error: AptError) {
        log("playing is failed", error)
        listener?.onInterstitialAdDisplayFailed(error.toApplovinError())
    }

    override fun onAdFinished(advertising: InterstitialAd) {
        log("was finished")
        listener?.onInterstitialAdHidden()
    }
}
