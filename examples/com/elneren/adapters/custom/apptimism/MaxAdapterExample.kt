package com.elneren.adapters.custom.apptimism

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import com.applovin.communicator.AppLovinCommunicator
import com.applovin.communicator.AppLovinCommunicatorMessage
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.sdk.AppLovinSdk
import com.apptimism.internal.mediation.MediationAdapter
import java.lang.reflect.Proxy
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Plays the MAX host's part on the stand-in host and prints every callback the host receives:
 * initialisation (first with an empty app_id), an interstitial, a rewarded ad, a revenue event and
 * onDestroy.
 */
@RunWith(RobolectricTestRunner::class)
class MaxAdapterExample {
    @Test
    fun run() {
        // Only created, not started or resumed.
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        val adapter = ApptimismMediationAdapter(AppLovinSdk(activity.applicationContext))
        println("MAX host: Apptimism SDK ${adapter.getSdkVersion()}, adapter ${adapter.getAdapterVersion()}")

        // Empty app_id first, then a real one, on the same adapter instance.
        for (appId in listOf("", "my-app-id")) {
            val parameters = MaxAdapterInitializationParameters(Bundle().apply { putString("app_id", appId) })
            adapter.initialize(parameters, activity) { status, message ->
                println("MAX host got onCompletion $status: $message")
            }
        }

        val placement = MaxAdapterResponseParameters("apptimism-placement")
        val interstitial = printing<MaxInterstitialAdapterListener>()
        adapter.loadInterstitialAd(placement, activity, interstitial)
        // Without idling, the load's answer would still be queued on the main looper when show is
        // called.
        idle()
        adapter.showInterstitialAd(placement, activity, interstitial)
        idle()

        val rewarded = printing<MaxRewardedAdapterListener>()
        adapter.loadRewardedAd(placement, activity, rewarded)
        idle()
        adapter.showRewardedAd(placement, activity, rewarded)
        idle()

        val revenue = Bundle().apply {
            putDouble("revenue", 0.012)
            putString("network_name", "Apptimism")
            putString("max_ad_unit_id", "max-unit")
            putString("ad_format", "INTER")
        }
        // Published on the max_revenue_events topic; last() throws NoSuchElementException if
        // nothing was tracked.
        AppLovinCommunicator.getInstance(activity).publish(AppLovinCommunicatorMessage(revenue, "max_revenue_events"))
        println("trackRevenue got ${MediationAdapter.trackedRevenue.last()}")

        adapter.onDestroy()
        println("MAX host: destroyed; showing again")
        // Showing after onDestroy; the proxy prints whatever callback the adapter then sends.
        adapter.showRewardedAd(placement, activity, rewarded)
    }

    /** A host listener that prints each callback it gets. */
    private inline fun <reified T> printing(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            println(listOf("MAX host got", method.name, *args.orEmpty()).joinToString(" "))
        } as T

    /** Lets the stand-in network answer: it does so on the main looper. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
