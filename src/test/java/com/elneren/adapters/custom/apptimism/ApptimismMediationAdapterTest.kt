/*
 * Exercises the AppLovin MAX adapter for Apptimism after @Before has initialised it with a usable
 * app id. It covers loading and showing rewarded and interstitial ads, release on onDestroy, load
 * and show failures, versions, and forwarding of revenue messages. Host listeners are proxies that
 * append each callback name and its arguments to events. idle runs the main looper, where network
 * answers arrive, so results queued by a load or show appear only after it. Each assertion
 * compares the whole list, so it also fixes the order of callbacks.
 */
package com.elneren.adapters.custom.apptimism

import android.app.Activity
import com.applovin.communicator.AppLovinCommunicator
import com.applovin.communicator.AppLovinCommunicatorMessage
import com.applovin.mediation.adapter.MaxAdapterError.Companion.AD_DISPLAY_FAILED
import com.applovin.mediation.adapter.MaxAdapterError.Companion.INVALID_CONFIGURATION
import com.applovin.mediation.adapter.MaxAdapterError.Companion.MISSING_ACTIVITY
import com.applovin.mediation.adapter.MaxAdapterError.Companion.NOT_INITIALIZED
import com.applovin.mediation.adapter.MaxAdapterError.Companion.NO_FILL
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.sdk.AppLovinSdk
import com.apptimism.internal.mediation.MediationAdapter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Runs with ApptimismCenter initialised, as it stays once initialised. */
@RunWith(RobolectricTestRunner::class)
class ApptimismMediationAdapterTest {
    /**
     * JUnit builds a new test instance for every test, so each test starts with an empty list.
     */
    private val events = mutableListOf<String>()
    private val activity = Robolectric.buildActivity(Activity::class.java).create().get()
    private val adapter = ApptimismMediationAdapter(AppLovinSdk(activity.applicationContext))
    private val rewarded = recorder<MaxRewardedAdapterListener>(events)
    private val interstitial = recorder<MaxInterstitialAdapterListener>(events)
    private val placement = MaxAdapterResponseParameters("placement")

    @Before
    fun initialise() = adapter.initialize(appIdParameters("app"), activity, null)

    /**
     * A null argument lets a test check loading without response parameters.
     */
    private fun loadBoth(parameters: MaxAdapterResponseParameters? = placement) {
        adapter.loadRewardedAd(parameters, activity, rewarded)
        adapter.loadInterstitialAd(parameters, activity, interstitial)
    }

    /**
     * Takes a nullable activity so a test can show with none and get MISSING_ACTIVITY.
     */
    private fun showBoth(activity: Activity?) {
        adapter.showRewardedAd(placement, activity, rewarded)
        adapter.showInterstitialAd(placement, activity, interstitial)
    }

    /**
     * Lists rewarded before interstitial, the order in which loadBoth and showBoth call them; for
     * example failedBoth("LoadFailed", X) gives "onRewardedAdLoadFailed X" and
     * "onInterstitialAdLoadFailed X".
     */
    private fun failedBoth(kind: String, error: Any) =
        listOf("onRewardedAd$kind $error", "onInterstitialAd$kind $error")

    @Test
    fun interstitialLoadsAndShows() {
        adapter.loadInterstitialAd(placement, activity, interstitial)
        idle()
        adapter.showInterstitialAd(placement, activity, interstitial)
        idle()
        // Displayed and hidden both arrive during the one idle after the show.
        assertEquals(listOf("onInterstitialAdLoaded", "onInterstitialAdDisplayed", "onInterstitialAdHidden"), events)
    }

    @Test
    fun rewardedLoadsShowsAndRewards() {
        adapter.loadRewardedAd(placement, activity, rewarded)
        idle()
        adapter.showRewardedAd(placement, activity, rewarded)
        idle()
        // The reward is reported between display and hide.
        assertEquals(
            listOf("onRewardedAdLoaded", "onRewardedAdDisplayed", "onUserRewarded", "onRewardedAdHidden"),
            events,
        )
    }

    @Test
    fun onDestroyReleasesTheAds() {
        loadBoth()
        idle()
        showBoth(activity)
        adapter.onDestroy()
        idle() // the plays begun before onDestroy report nothing
        // onDestroy has released the loaded ads, so these shows fail with NOT_INITIALIZED.
        showBoth(activity)
        assertEquals(
            listOf("onRewardedAdLoaded", "onInterstitialAdLoaded") + failedBoth("DisplayFailed", NOT_INITIALIZED),
            events,
        )
    }

    @Test
    fun revenueEventsReachTrackRevenue() {
        // trackedRevenue is read right after publishing, with no idle in between.
        AppLovinCommunicator.getInstance(activity).publish(revenueMessage())
        val revenue = MediationAdapter.trackedRevenue.last()
        // The value 0.5 is the revenue that revenueMessage puts in its bundle.
        assertEquals("applovin_view" to 0.5, revenue.event to revenue.value)
        // creative_id 7 becomes idCreative and max_ad_unit_id "unit" becomes idMaxAdUnit;
        // networkName, absent from the message, becomes an empty string.
        assertEquals(listOf(7L, "unit", ""), listOf("idCreative", "idMaxAdUnit", "networkName").map(revenue.parameters::get))
    }

    @Test
    fun versions() {
        assertEquals(MediationAdapter.newAdapter().version, adapter.getSdkVersion())
        assertEquals("0.0.9", adapter.getAdapterVersion())
    }

    @Test
    fun loadFailsWithoutParametersOrPlacementOrWhenTheNetworkFails() {
        // Missing parameters and an empty name fail at once, while the blank name fails only once
        // the network answers during idle. All three report INVALID_CONFIGURATION, so the expected
        // list is three identical pairs.
        loadBoth(null)
        loadBoth(MaxAdapterResponseParameters(""))
        loadBoth(MaxAdapterResponseParameters(" ")) // the network refuses a blank name
        idle()
        val invalid = failedBoth("LoadFailed", INVALID_CONFIGURATION)
        assertEquals(invalid + invalid + invalid, events)
    }

    @Test
    fun loadsEndingAfterOnDestroyAreNotReported() {
        loadBoth()
        loadBoth(MaxAdapterResponseParameters(" "))
        // onDestroy comes before idle, so neither the good loads nor the refused blank ones report
        // anything.
        adapter.onDestroy()
        idle()
        assertEquals(emptyList<String>(), events)
    }

    @Test
    fun showFailsWithoutActivityOrContentOrWhenThePlayFails() {
        loadBoth()
        idle()
        // Drops the load callbacks so only show outcomes are compared.
        events.clear()
        showBoth(null)
        // Once the activity is finished, the plays fail with AD_DISPLAY_FAILED, reported after
        // idle.
        activity.finish()
        showBoth(activity)
        idle()
        // After the failed plays no ad is left, so these shows report NO_FILL.
        showBoth(activity)
        assertEquals(
            failedBoth("DisplayFailed", MISSING_ACTIVITY) + failedBoth("DisplayFailed", AD_DISPLAY_FAILED) +
                failedBoth("DisplayFailed", NO_FILL),
            events,
        )
    }

    @Test
    fun otherMessagesAreIgnored() {
        // Counts entries rather than expecting none, since earlier tests in the sandbox may have
        // tracked revenue. A null message, another topic, and the right topic with a null bundle
        // must all add nothing.
        val tracked = MediationAdapter.trackedRevenue.size
        ApptimismCenter.onMessageReceived(null)
        ApptimismCenter.onMessageReceived(revenueMessage("other_topic"))
        ApptimismCenter.onMessageReceived(AppLovinCommunicatorMessage(null, "max_revenue_events"))
        assertEquals(tracked, MediationAdapter.trackedRevenue.size)
    }
}
