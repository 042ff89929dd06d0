package com.ironsource.adapters.custom.apptimism

import android.app.Activity
import android.os.Looper
import com.apptimism.internal.mediation.MediationAdapter
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.model.NetworkSettings
import java.lang.reflect.Proxy
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Plays the LevelPlay host's part on the stand-in host and prints every callback the host receives:
 * initialisation (first with an empty sdkKey), an interstitial, an impression and releaseMemory.
 */
@RunWith(RobolectricTestRunner::class)
class LevelPlayAdapterExample {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        val adapter = ApptimismCustomAdapter()
        adapter.setAdapterDebug(false)
        val state = adapter.getLoadWhileShowSupportedState(NetworkSettings(null, null, adapter))
        println("LevelPlay host: Apptimism SDK ${adapter.getNetworkSDKVersion()}, adapter ${adapter.getAdapterVersion()}, $state")

        // The host makes the network's interstitial from its settings, then initialises the network.
        lateinit var interstitial: ApptimismCustomInterstitial
        for (sdkKey in listOf("", "my-sdk-key")) {
            val settings = NetworkSettings(
                JSONObject().put("sdkKey", sdkKey),
                JSONObject().put("cpmValue", "apptimism-instance"),
                adapter,
            )
            interstitial = ApptimismCustomInterstitial(settings)
            adapter.init(AdData(), activity, printing<NetworkInitializationListener>())
        }

        val listener = printing<InterstitialAdListener>()
        interstitial.loadAd(AdData(), activity, listener)
        idle()
        println("LevelPlay host: isAdAvailable ${interstitial.isAdAvailable(AdData())}")
        interstitial.showAd(AdData(), listener)
        idle()

        IronSource.reportImpression(ImpressionData(revenue = 0.012, adNetwork = "Apptimism", instanceName = "apptimism-instance"))
        println("trackRevenue got ${MediationAdapter.trackedRevenue.last()}")

        interstitial.releaseMemory()
        println("LevelPlay host: released; isAdAvailable ${interstitial.isAdAvailable(AdData())}")
    }

    /** A host listener that prints each callback it gets. */
    private inline fun <reified T> printing(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            println(listOf("LevelPlay host got", method.name, *args.orEmpty()).joinToString(" "))
        } as T

    /** Lets the stand-in network answer: it does so on the main looper. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
