/*
 * Exercises the ironSource custom adapter for Apptimism and its interstitial. The interstitial
 * hands its sdkKey to the shared adapter through NetworkSettings, and init reads the key handed on
 * most recently, so an interstitial is created before each init. The tests cover loading and
 * showing, their failures, releaseMemory and the waterfall id that interstitials share, impression
 * revenue sent to trackRevenue, versions and debug logging. Callbacks to init listeners and to the
 * host listener go through proxies into one events list, and idle runs the main looper, where
 * network answers arrive.
 */
package com.ironsource.adapters.custom.apptimism

import android.app.Activity
import android.os.Looper
import com.apptimism.internal.mediation.MediationAdapter
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.LoadWhileShowSupportState.LOAD_WHILE_SHOW_BY_INSTANCE
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.model.NetworkSettings
import java.lang.reflect.Proxy
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ApptimismCustomAdapterTest {
    private val events = mutableListOf<String>()
    private val activity = Robolectric.buildActivity(Activity::class.java).create().get()
    private val adapter = ApptimismCustomAdapter()
    /**
     * One host listener serves every interstitial in a test, so all their callbacks share events.
     */
    private val host = recorder<InterstitialAdListener>()

    /** A host listener that writes each callback it gets to [events]. */
    private inline fun <reified T> recorder(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            events += listOf(method.name, *args.orEmpty()).joinToString(" ")
            // Every call returns null, which suits listener methods that return nothing.
            null
        } as T

    /** An interstitial as the host makes it; it hands [sdkKey] on to the shared adapter. */
    private fun interstitial(cpmValue: String = "inst", sdkKey: String = "key") = ApptimismCustomInterstitial(
        NetworkSettings(JSONObject().put("sdkKey", sdkKey), JSONObject().put("cpmValue", cpmValue), adapter),
    )

    /**
     * The listener is optional for tests that only need the adapter initialised.
     */
    private fun init(listener: NetworkInitializationListener? = null) = adapter.init(AdData(), activity, listener)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun ApptimismCustomInterstitial.load() = loadAd(AdData(), activity, host)

    /**
     * Messages under the "Apptimism" tag are logged only while adapter debug is on, as the last
     * test shows.
     */
    private fun apptimismLogs() = ShadowLog.getLogsForTag("Apptimism").map { it.msg }

    @Test
    fun initReadsTheSdkKeyTheInterstitialHandsOn() {
        // An empty key handed on makes init fail with code 1002. Once a usable key replaces it,
        // init succeeds, and a repeated init succeeds again.
        interstitial(sdkKey = "")
        init(recorder())
        interstitial(sdkKey = "key")
        init(recorder())
        init(recorder())
        assertEquals(listOf("onInitFailed 1002 sdkKey is empty.", "onInitSuccess", "onInitSuccess"), events)
    }

    @Test
    fun initFailsWithoutSettingsOrKeyOrWhenTheSdkThrows() {
        // No interstitial has handed settings on yet, so init fails with "applicationSettings is
        // null.".
        init(recorder())
        // Settings without an sdkKey fail as "sdkKey is empty.".
        ApptimismCustomInterstitial(NetworkSettings(JSONObject(), JSONObject().put("cpmValue", "inst"), adapter))
        init(recorder())
        // A blank key passes the adapter's check, but the SDK throws on it; init reports code 1000
        // with the thrown message.
        interstitial(sdkKey = " ")
        init(recorder())
        val thrown = "onInitFailed 1000 Couldn't initialize Apptimism SDK com.apptimism.internal.G6: Invalid key ' '"
        assertEquals(listOf("onInitFailed 1002 applicationSettings is null.", "onInitFailed 1002 sdkKey is empty.", thrown), events)
    }

    @Test
    fun interstitialLoadsAndShows() {
        val ad = interstitial()
        ad.load()
        idle()
        // Availability is captured before the show, so the check sees true after the load and
        // false once the ad has played.
        val availability = listOf(ad.isAdAvailable(AdData()))
        ad.showAd(AdData(), host)
        idle()
        assertEquals(listOf(true, false), availability + ad.isAdAvailable(AdData()))
        assertEquals(listOf("onAdLoadSuccess", "onAdOpened", "onAdShowSuccess", "onAdClosed"), events)
    }

    @Test
    fun loadFailsWithoutInstanceOrWhenTheNetworkFails() {
        // The cpmValue is the instance id. An empty one fails at once with code 0, while a blank
        // one reaches the network and fails with code 1 after idle.
        interstitial(cpmValue = "").load()
        interstitial(cpmValue = " ").load() // the network refuses a blank name
        idle()
        val failed = "onAdLoadFailed ADAPTER_ERROR_TYPE_INTERNAL"
        val emptyId = "$failed 0 Couldn't load rewarded video, cause instanceId is null or empty."
        assertEquals(listOf(emptyId, "$failed 1 Couldn't load rewarded video"), events)
    }

    @Test
    fun showFailsWithoutAdOrWhenThePlayFails() {
        val ad = interstitial()
        // A show before any load fails with code 0 because no advert exists yet.
        ad.showAd(AdData(), host)
        ad.load()
        idle()
        // On a finished activity the play still reports opened and show success before failing
        // with code 2.
        activity.finish()
        ad.showAd(AdData(), host)
        idle()
        val noAd = "onAdShowFailed 0 Couldn't show rewarded video, cause advert is null"
        val played = listOf("onAdLoadSuccess", "onAdOpened", "onAdShowSuccess", "onAdShowFailed 2 Cannot play")
        assertEquals(listOf(noAd) + played, events)
    }

    @Test
    fun releaseMemoryReleasesTheAdAndTheSharedWaterfallId() {
        // Turning debug on makes each load log its waterfall id.
        adapter.setAdapterDebug(true)
        val first = interstitial()
        val second = interstitial()
        first.load()
        second.load()
        idle()
        first.releaseMemory()
        second.load()
        // Pulls the waterfall id from each log line that has one; the three loads give three ids.
        val ids = apptimismLogs().mapNotNull { Regex("waterfallId: (.+)").find(it)?.groupValues?.get(1) }
        assertEquals(3, ids.size)
        // The first loads of the two interstitials share one id, and the load after releaseMemory
        // gets a new one.
        assertEquals(ids[0], ids[1])
        assertNotEquals(ids[1], ids[2])
        // The released interstitial no longer has an ad.
        assertEquals(false, first.isAdAvailable(AdData()))
    }

    @Test
    fun impressionRevenueReachesTrackRevenue() {
        // Adapters of earlier tests stay registered with the host, so count what this one adds.
        val impression = ImpressionData(revenue = 0.25, instanceName = "inst", ab = "A")
        // Returns how many entries one reported impression added across every adapter registered
        // with the host.
        fun tracked(): Int {
            val before = MediationAdapter.trackedRevenue.size
            IronSource.reportImpression(impression)
            return MediationAdapter.trackedRevenue.size - before
        }
        val byOthers = tracked()
        interstitial()
        // Once an interstitial and init have run, this adapter adds one entry per impression.
        init()
        assertEquals(byOthers + 1, tracked())
        val revenue = MediationAdapter.trackedRevenue.last()
        assertEquals("ironsource_view" to 0.25, revenue.event to revenue.value)
        // instanceName and ab are copied from the impression; lifetimeRevenue, which is unset,
        // becomes an empty string.
        assertEquals(listOf("inst", "A", ""), listOf("instanceName", "ab", "lifetimeRevenue").map(revenue.parameters::get))
        // An impression without revenue is still tracked, with value 0.0.
        adapter.onImpressionSuccess(ImpressionData(instanceName = "no revenue"))
        assertEquals("ironsource_view" to 0.0, MediationAdapter.trackedRevenue.last().let { it.event to it.value })
    }

    @Test
    fun impressionsBeforeInitOrWithoutDataAreDropped() {
        val tracked = MediationAdapter.trackedRevenue.size
        // This impression arrives before init and is dropped; the null impression after init is
        // dropped as well.
        adapter.onImpressionSuccess(ImpressionData(revenue = 0.25))
        interstitial()
        init()
        adapter.onImpressionSuccess(null)
        assertEquals(tracked, MediationAdapter.trackedRevenue.size)
    }

    @Test
    fun versionsDebugFlagAndLoadWhileShow() {
        assertEquals(MediationAdapter.newAdapter().version, adapter.getNetworkSDKVersion())
        assertEquals("0.0.9", adapter.getAdapterVersion())
        // The state is per instance even for settings that are all null.
        assertEquals(LOAD_WHILE_SHOW_BY_INSTANCE, adapter.getLoadWhileShowSupportedState(NetworkSettings(null, null, null)))
        // Only the interstitial created while debug is on logs its creation line.
        adapter.setAdapterDebug(true)
        interstitial(cpmValue = "logged")
        adapter.setAdapterDebug(false)
        interstitial(cpmValue = "silent")
        assertEquals(listOf("AptCustomInterstitial Creating ad logged"), apptimismLogs())
    }
}
