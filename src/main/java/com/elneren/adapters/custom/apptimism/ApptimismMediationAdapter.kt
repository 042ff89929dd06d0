/*
 * Connects the AppLovin MAX mediation adapter contract to the Apptimism ads SDK for rewarded and
 * interstitial ads. MAX first calls initialize, which checks for a context and the app_id server
 * parameter, then starts the shared ApptimismCenter. Both load methods refuse to run until that
 * center reports it is initialized. Each load reads the placement id, builds an AdRequest and
 * keeps the loaded ad in a volatile field; the matching show method reads that field, checks it
 * and displays the ad in the given Activity. onDestroy sets a flag that the load callbacks
 * consult, so ads that finish loading later are released rather than kept, and it releases any ads
 * already held.
 */
package com.elneren.adapters.custom.apptimism

import android.app.Activity

import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.MaxInterstitialAdapter
import com.applovin.mediation.adapter.MaxRewardedAdapter
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.adapters.MediationAdapterBase
import com.applovin.sdk.AppLovinSdk
import com.apptimism.ads.AdRequest
import com.apptimism.ads.AptError
import com.apptimism.ads.InterstitialAd
import com.apptimism.ads.InterstitialAdLoadCallback
import com.apptimism.ads.RewardedAd
import com.apptimism.ads.RewardedAdLoadCallback
import com.apptimism.internal.utils.auctionId

/**
 * Each format has a single ad field that the next successful load overwrites, so one instance
 * holds at most one rewarded and one interstitial ad at a time.
 */
class ApptimismMediationAdapter(
    sdk: AppLovinSdk
) : MediationAdapterBase(sdk), MaxRewardedAdapter, MaxInterstitialAdapter {

    // Identifies this adapter instance in log messages
    internal val refId: Int = System.identityHashCode(this)
    /**
     * Assigned before it is validated, so a load with a blank placement id still overwrites the
     * previous value. Within this class it appears in show log messages, and onDestroy clears it.
     */
    internal var rewardedInstanceId: String? = null
    internal var interstitialInstanceId: String? = null

    @Volatile
    private var isDestroyed: Boolean = false

    @Volatile
    private var rewardedAd: RewardedAd? = null

    @Volatile
    private var interstitialAd: InterstitialAd? = null

    /**
     * MAX therefore calls initialize on the main thread.
     */
    override fun shouldInitializeOnUiThread(): Boolean {
        return true
    }

    override fun initialize(
        initializationParameters: MaxAdapterInitializationParameters?,
        activity: Activity?,
        completionListener: MaxAdapter.OnCompletionListener?
    ) {
        ApptimismCenter.log(TAG, "[$refId] Initializing MediationAdapter")
        // The center is shared, so a repeated call or a second adapter instance reports success
        // without initializing again. This check runs before the context check, so it succeeds
        // even when no context is available.
        if (ApptimismCenter.isInitialized) {
            ApptimismCenter.log(TAG, "[$refId] MediationAdapter is initialized")
            completionListener?.onCompletion(
                MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS,
                null
            )
            return
        }
        // The Activity's application context is preferred; the base class applicationContext is
        // used only when the activity is null.
        val context = activity?.applicationContext ?: applicationContext
        if (context == null) {
            val msg = "[$refId] Couldn't initialize adapter, cause: context is null."
            ApptimismCenter.log(TAG, msg)
            completionListener?.onCompletion(
                MaxAdapter.InitializationStatus.INITIALIZED_FAILURE,
                msg
            )
            return
        }

        ApptimismCenter.log(TAG, "[$refId] initParams: $initializationParameters")
        if (initializationParameters == null) {
            val msg =
                "[$refId] Couldn't initialize adapter, cause: MaxAdapterInitializationParameters is null."
            ApptimismCenter.log(TAG, msg)
            completionListener?.onCompletion(
                MaxAdapter.InitializationStatus.INITIALIZED_FAILURE,
                msg
            )
            return
        }
        // A missing server parameters bundle, a missing key and an empty value all take the
        // failure branch below.
        val appId = initializationParameters.serverParameters?.getString(APP_ID)
        if (appId.isNullOrEmpty()) {
            val msg = "[$refId] Couldn't initialize adapter, cause: app_id is null or empty."
            completionListener?.onCompletion(
                MaxAdapter.InitializationStatus.INITIALIZED_FAILURE,
                msg
            )
            ApptimismCenter.log(TAG, msg)
            return
        }
        try {
            ApptimismCenter.log(TAG, "[$refId] Start Apptimis SDK initializing")
            ApptimismCenter.initialize(context, appId)

            // initialize can return without throwing yet leave the center uninitialized; that case
            // reports NOT_INITIALIZED rather than INITIALIZED_FAILURE.
            val status =
                if (ApptimismCenter.isInitialized) MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS else MaxAdapter.InitializationStatus.NOT_INITIALIZED
            val msg = if (ApptimismCenter.isInitialized) "initialized" else "not initialized"
            completionListener?.onCompletion(status, msg)
        } catch (ex: Exception) {
            // Any exception from SDK initialization becomes INITIALIZED_FAILURE carrying the
            // exception message, and it is not rethrown to MAX.
            val msg = "[$refId] Couldn't initialize Apptimism SDK, cause: ${ex.message}"
            ApptimismCenter.log(TAG, msg, ex)
            completionListener?.onCompletion(
                MaxAdapter.InitializationStatus.INITIALIZED_FAILURE,
                msg
            )
        }
    }

    /**
     * The version comes from the shared center rather than from this adapter.
     */
    override fun getSdkVersion(): String {
        return ApptimismCenter.sdkVersion
    }

    override fun getAdapterVersion(): String {
        return "0.0.9"
    }

    override fun loadRewardedAd(
        maxAdapterResponseParameters: MaxAdapterResponseParameters?,
        activity: Activity?,
        rewardedAdapterListener: MaxRewardedAdapterListener?
    ) {
        // The guards run in this order: SDK state, then parameters, then placement id. Each
        // failure is reported once to the listener and returns before any SDK call.
        if (!ApptimismCenter.isInitialized) {
            val msg =
                "[$refId] Couldn't load RewardedAd, cause: Apptimism SDK is not initialized yet."
            ApptimismCenter.log(TAG, msg)
            rewardedAdapterListener?.onRewardedAdLoadFailed(MaxAdapterError.NOT_INITIALIZED)
            return
        }
        if (maxAdapterResponseParameters == null) {
            val msg = "[$refId] Couldn't load RewardedAd, cause: MaxAdapterResponseParameters is null."
            ApptimismCenter.log(TAG, msg)
            rewardedAdapterListener?.onRewardedAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
            return
        }
        rewardedInstanceId = maxAdapterResponseParameters.thirdPartyAdPlacementId
        if (rewardedInstanceId.isNullOrEmpty()) {
            val msg = "[$refId] Couldn't load RewardedAd, cause: instanceId is null or empty."
            ApptimismCenter.log(TAG, msg)
            rewardedAdapterListener?.onRewardedAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
            return
        }
        // The field is copied into a local so the callbacks below keep this load's id even if a
        // later load overwrites rewardedInstanceId.
        val instanceId: String = rewardedInstanceId!!
        // The request is built from both the placement id and the MAX response parameters; its
        // auctionId appears in the log as the waterfall id.
        val adRequest =
            AdRequest(rewardedAdRequestFunction(instanceId, maxAdapterResponseParameters))

        ApptimismCenter.log(
            TAG,
            "[$refId] Loading RewardedAd $instanceId, waterfallId: ${adRequest.auctionId}"
        )
        // The anonymous callback captures this call's listener, so the result goes to the caller
        // that asked for this load.
        RewardedAd.load(adRequest, object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                if (!isDestroyed) {
                    ApptimismCenter.log(TAG, "[$refId] RewardedAd $instanceId loading is success.")
                    rewardedAd = ad
                    rewardedAdapterListener?.onRewardedAdLoaded()
                } else {
                    // ads which finish loading after destruction are released
                    ApptimismCenter.log(
                        TAG,
                        "[$refId] RewardedAd $instanceId was loaded and destroyed."
                    )
                    ad.release()
                }
            }

            // The failure is always logged, but it is reported to MAX only while the adapter is
            // not destroyed.
            override fun onAdFailedLoad(error: AptError) {
                ApptimismCenter.log(TAG, "[$refId] RewardedAd $instanceId loading is failed", error)
                if (!isDestroyed) {
                    rewardedAdapterListener?.onRewardedAdLoadFailed(error.toApplovinError())
                }
            }
        })
    }

    override fun showRewardedAd(
        parameters: MaxAdapterResponseParameters?,
        activity: Activity?,
        rewardedAdapterListener: MaxRewardedAdapterListener?
    ) {
        // The field is read once so the checks and show() all act on the same instance, even if
        // onDestroy clears the field in the meantime.
        val ad = rewardedAd
        // The order decides the error. A null ad reports NOT_INITIALIZED even when the activity is
        // also null. A loaded ad whose canShowAd() is false reports NO_FILL before the activity is
        // checked.
        if (ad == null) {
            val msg =
                "[$refId] Couldn't show RewardedAd $rewardedInstanceId, cause: ad is null."
            ApptimismCenter.log(TAG, msg)
            rewardedAdapterListener?.onRewardedAdDisplayFailed(MaxAdapterError.NOT_INITIALIZED)
            return
        } else if (!ad.canShowAd()) {
            val msg =
                "[$refId] Couldn't show RewardedAd $rewardedInstanceId, cause: there is not content."
            ApptimismCenter.log(TAG, msg)
            rewardedAdapterListener?.onRewardedAdDisplayFailed(MaxAdapterError.NO_FILL)
            return
        } else if (activity == null) {
            val msg = "[$refId] Couldn't show RewardedAd $rewardedInstanceId, cause: Activity is null."
            ApptimismCenter.log(TAG, msg)
            rewardedAdapterListener?.onRewardedAdDisplayFailed(MaxAdapterError.MISSING_ACTIVITY)
            return
        }
        // The show listener is attached just before show, so display events go to this call's
        // listener; it also receives this adapter.
        ad.setOnAdShowListener(
            showRewardedAdListener(
                rewardedAdapterListener,
                this
            )
        )
        ApptimismCenter.log(TAG, "[$refId] RewardedAd $rewardedInstanceId try to show content")
        ad.show(activity)
    }

    /**
     * Uses the same guard order, id handling and destroyed checks as loadRewardedAd, with the
     * interstitial listener methods.
     */
    override fun loadInterstitialAd(
        maxAdapterResponseParameters: MaxAdapterResponseParameters?,
        activity: Activity?,
        interstitialListener: MaxInterstitialAdapterListener?
    ) {
        if (!ApptimismCenter.isInitialized) {
            val msg =
                "[$refId] Couldn't load InterstitialAd, cause: Apptimism SDK is not initialized yet."
            ApptimismCenter.log(TAG, msg)
            interstitialListener?.onInterstitialAdLoadFailed(MaxAdapterError.NOT_INITIALIZED)
            return
        }

        if (maxAdapterResponseParameters == null) {
            val msg =
                "[$refId] Couldn't load InterstitialAd, cause: MaxAdapterResponseParameters is null."
            ApptimismCenter.log(TAG, msg)
            interstitialListener?.onInterstitialAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
            return
        }
        interstitialInstanceId = maxAdapterResponseParameters.thirdPartyAdPlacementId
        if (interstitialInstanceId.isNullOrEmpty()) {
            val msg = "[$refId] Couldn't load InterstitialAd, cause: instanceId is null or empty."
            ApptimismCenter.log(TAG, msg)
            interstitialListener?.onInterstitialAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
            return
        }
        // This local copy keeps the callbacks tied to this load's placement id.
        val instanceId: String = interstitialInstanceId!!
        val adRequest =
            AdRequest(interstitialAdRequestFunction(instanceId, maxAdapterResponseParameters))

        ApptimismCenter.log(
            TAG,
            "[$refId] Loading InterstitialAd $instanceId, waterfallId: ${adRequest.auctionId}"
        )
        InterstitialAd.load(adRequest, object : InterstitialAdLoadCallback {
            override fun onAdLoaded(ad: InterstitialAd) {
                ApptimismCenter.log(
                    TAG,
                    "[$refId] InterstitialAd $instanceId loading is success, isDestroyed: $isDestroyed"
                )
                // As with rewarded ads, an ad that loads after onDestroy is released, not stored.
                if (!isDestroyed) {
                    // The qualified this targets the adapter field that showInterstitialAd reads,
                    // not a member of the anonymous callback.
                    this@ApptimismMediationAdapter.interstitialAd = ad
                    interstitialListener?.onInterstitialAdLoaded()
                } else {
                    ad.release()
                }
            }

            override fun onAdFailedLoad(error: AptError) {
                ApptimismCenter.log(
                    TAG,
                    "[$refId] InterstitialAd $instanceId loading is failed",
                    error
                )
                // As with rewarded loads, the failure is logged regardless, but nothing is
                // reported after destruction.
                if (!isDestroyed) {
                    interstitialListener?.onInterstitialAdLoadFailed(error.toApplovinError())
                }
            }
        })
    }

    override fun showInterstitialAd(
        maxAdapterResponseParameters: MaxAdapterResponseParameters?,
        activity: Activity?,
        interstitialListener: MaxInterstitialAdapterListener?
    ) {
        // This snapshot protects the checks and show() from onDestroy clearing the field
        // concurrently.
        val localInterstitialAd = this.interstitialAd
        if (localInterstitialAd == null) {
            val msg =
                "[$refId] Couldn't show InterstitialAd $interstitialInstanceId, cause: ad is null."
            ApptimismCenter.log(TAG, msg)
            interstitialListener?.onInterstitialAdDisplayFailed(MaxAdapterError.NOT_INITIALIZED)
            return
        } else if (!localInterstitialAd.canShowAd()) {
            val msg =
                "[$refId] Couldn't show InterstitialAd $interstitialInstanceId, cause: there is not content."
            ApptimismCenter.log(TAG, msg)
            interstitialListener?.onInterstitialAdDisplayFailed(MaxAdapterError.NO_FILL)
            return
        } else if (activity == null) {
            val msg = "[$refId] Couldn't show InterstitialAd $interstitialInstanceId, cause: Activity is null."
            ApptimismCenter.log(TAG, msg)
            interstitialListener?.onInterstitialAdDisplayFailed(MaxAdapterError.MISSING_ACTIVITY)
            return
        }
        // The listener is set on every show, replacing any listener a previous show call attached
        // to the same ad.
        localInterstitialAd.setOnAdShowListener(
            interstitialShowListener(
                interstitialListener,
                this
            )
        )
        ApptimismCenter.log(TAG, "[$refId] InterstitialAd $interstitialInstanceId try to show content")
        localInterstitialAd.show(activity)
    }

    override fun onDestroy() {
        // The flag is set first, so any load callback that arrives during teardown releases its ad
        // instead of storing it in a field about to be cleared.
        isDestroyed = true
        ApptimismCenter.log(TAG, "[$refId] onDestroy called")
        rewardedInstanceId = null
        interstitialInstanceId = null

        rewardedAd?.let { localRewardedAd ->
            ApptimismCenter.log(
                TAG,
                "[$refId] Destroy RewardedAd: isReady - ${localRewardedAd.canShowAd()}"
            )
            // The show listener is detached before release, so the released ad no longer holds the
            // MAX listener.
            localRewardedAd.setOnAdShowListener(null)
            localRewardedAd.release()
        }
        // The field is cleared whether or not an ad existed, so a later showRewardedAd reports
        // NOT_INITIALIZED.
        rewardedAd = null

        interstitialAd?.let { localInterstitialAd ->
            ApptimismCenter.log(
                TAG,
                "[$refId] Destroy InterstitialAd: isReady - ${localInterstitialAd.canShowAd()}"
            )
            localInterstitialAd.setOnAdShowListener(null)
            localInterstitialAd.release()
        }
        // Like the rewarded field, this is cleared unconditionally, so later interstitial show
        // calls fail with NOT_INITIALIZED.
        interstitialAd = null
    }

    private companion object {
        /**
         * Tag passed with every ApptimismCenter.log call in this adapter.
         */
        private const val TAG = "ApptimismMaxAdapter"
        /**
         * Key of the server parameter that initialize reads as the Apptimism app id.
         */
        private const val APP_ID = "app_id"
    }
}
