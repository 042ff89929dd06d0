/*
 * Checks the adapter's first initialisation in a fresh ApptimismCenter. Loads and a revenue
 * message come before any successful start. Then initialize runs with a missing context, missing
 * parameters, an empty app id, a blank one and a usable one. Every callback goes through a proxy
 * recorder into one ordered events list, so the assertion fixes both the outcomes and their order.
 */
package com.elneren.adapters.custom.apptimism

import android.app.Activity
import com.applovin.mediation.adapter.MaxAdapter.OnCompletionListener
import com.applovin.mediation.adapter.MaxAdapterError.Companion.NOT_INITIALIZED
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.sdk.AppLovinSdk
import com.apptimism.internal.mediation.MediationAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * ApptimismCenter stays initialised once initialised. Robolectric keeps one sandbox (class loader) per
 * configuration, so this class's own configuration gives its one test a fresh ApptimismCenter.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.elneren.adapters.custom.apptimism"])
class ApptimismFirstInitialisationTest {
    @Test
    fun initialisesOnceTheAppIdIsUsable() {
        val events = mutableListOf<String>()
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        val adapter = ApptimismMediationAdapter(AppLovinSdk(activity.applicationContext))
        val completion = recorder<OnCompletionListener>(events)
        val placement = MaxAdapterResponseParameters("placement")

        // Both loads run before any start, so they fail at once with NOT_INITIALIZED, as the first
        // two expected events show.
        adapter.loadRewardedAd(placement, activity, recorder<MaxRewardedAdapterListener>(events))
        adapter.loadInterstitialAd(placement, activity, recorder<MaxInterstitialAdapterListener>(events))
        // A revenue message received before initialisation must not reach trackRevenue; the final
        // assertTrue checks it was dropped.
        ApptimismCenter.onMessageReceived(revenueMessage())
        // A host SDK built with a null context makes initialize fail with "context is null." even
        // though the app id here is usable.
        ApptimismMediationAdapter(AppLovinSdk(null)).initialize(appIdParameters("app"), null, completion)
        adapter.initialize(null, activity, completion)
        adapter.initialize(appIdParameters(""), activity, completion)
        adapter.initialize(appIdParameters(" "), activity, completion) // the SDK throws
        // This is the first call that succeeds.
        adapter.initialize(appIdParameters("app"), activity, completion)
        // After the start has succeeded, a call with neither parameters nor context reports
        // INITIALIZED_SUCCESS with a null message instead of the earlier failures.
        ApptimismMediationAdapter(AppLovinSdk(null)).initialize(null, null, completion)

        // The regex strips a bracketed number and everything up to "cause: ", so only the thrown
        // message is compared; for example "[3] x cause: Invalid key ' '" becomes "Invalid key '
        // '".
        assertEquals(
            listOf(
                "onRewardedAdLoadFailed $NOT_INITIALIZED",
                "onInterstitialAdLoadFailed $NOT_INITIALIZED",
                "onCompletion INITIALIZED_FAILURE context is null.",
                "onCompletion INITIALIZED_FAILURE MaxAdapterInitializationParameters is null.",
                "onCompletion INITIALIZED_FAILURE app_id is null or empty.",
                "onCompletion INITIALIZED_FAILURE Invalid key ' '",
                "onCompletion INITIALIZED_SUCCESS initialized",
                "onCompletion INITIALIZED_SUCCESS null",
            ),
            events.map { it.replace(Regex("\\[\\d+].*cause: "), "") },
        )
        assertTrue(MediationAdapter.trackedRevenue.isEmpty())
    }
}
