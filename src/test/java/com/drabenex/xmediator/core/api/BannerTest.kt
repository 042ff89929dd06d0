/*
 * Tests banners end to end against the fake ad server in CoreTestSupport, from SDK start through
 * loads, follow-up waterfalls, impressions, clicks, refresh and destroy. Each test attaches the
 * banner's view to a started activity, calls load, and then waits or advances the main looper's
 * clock until the recorder listener or the server's recorded request bodies show the expected
 * result. The server and XMediatorServices are shared by all tests, so request counts are taken
 * relative to earlier ones, and global state a test changes is set back.
 */
package com.drabenex.xmediator.core.api

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import com.drabenex.xmediator.core.api.CoreTestSupport.awaitUntil
import com.drabenex.xmediator.core.api.CoreTestSupport.server
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.internal.BannerState
import com.weldedor.android.xmediator.core.internal.XMediatorServices
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BannerTest {
    private val activity = CoreTestSupport.startedActivity()
    private val recorder = CoreTestSupport.Recorder()

    /**
     * Setting the banner as the activity's content view puts it on screen, which the impression
     * and refresh tests depend on.
     */
    private fun shownBanner(placementId: String, test: Boolean = false): Banner = Banner.create(activity, placementId, Banner.Size.Phone, test).also {
        it.listener = recorder
        activity.setContentView(it.view)
    }

    /**
     * Unlike the retry test, this moves the clock the whole span in one step.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * The network's view is the container's first child; getChildAt gives null until an ad is
     * shown, which the waits below rely on.
     */
    private fun adView(banner: Banner) = (banner.view as ViewGroup).getChildAt(0)

    @Test
    fun `the start initialises the SDK and its networks before banners can be made`() {
        assertTrue(CoreTestSupport.initResult() is InitResult.Success)
        assertTrue(XMediatorServices.getInitializer().state.isInitialized.get())
        // The init answer also names a network whose adapter class the app lacks: it fails alone.
        assertEquals(MediationResult(listOf("standin"), listOf("missing")), XMediatorServices.getInitializer().state.mediationResult)
        // The app key passed at start is sent in the single /init request body.
        assertEquals("example-app-key", server.bodies("/init").single().get("app_key").asString)
        var again: InitResult? = null
        XMediator.initialize(activity, "example-app-key") { again = it }
        assertEquals(CoreTestSupport.initResult(), again)
        // A second initialize reports the stored result without a new /init request.
        assertEquals(1, server.bodies("/init").size)
        // appKey is cleared by reflection so creation fails as before any start; it is restored in
        // finally because XMediatorServices is one object shared by every test.
        val appKeyField = XMediatorServices::class.java.getDeclaredField("appKey").apply { isAccessible = true }
        val savedAppKey = appKeyField.get(XMediatorServices)
        appKeyField.set(XMediatorServices, null)
        try {
            assertThrows(IllegalStateException::class.java) { Banner.create(activity, "banner-fill", Banner.Size.Phone) }
        } finally {
            appKeyField.set(XMediatorServices, savedAppKey)
        }
    }

    @Test
    fun `a created banner has a container of its size and takes a listener`() {
        val banner = Banner.create(activity, "banner-fill", Banner.Size.Mrec)
        banner.listener = recorder
        val density = activity.resources.displayMetrics.density
        // The size is in dp and the container in pixels: at density 2.0, 300 by 250 becomes 600 by
        // 500, truncated by toInt.
        assertEquals((300 * density).toInt(), banner.view.layoutParams.width)
        assertEquals((250 * density).toInt(), banner.view.layoutParams.height)
        assertEquals(BannerState.Idle, banner.currentState.state)
    }

    @Test
    fun `a load that fills shows the network's view and sends the properties, ad space, bid and test mode`() {
        val banner = shownBanner("banner-fill", test = true)
        // Set before the load, so it appears both in the result and in the request's custom
        // properties as app_ad_space.
        banner.adSpace = "home"
        banner.load(CustomProperties(mapOf("level" to 3)))
        awaitUntil { recorder.events.contains("loaded") && adView(banner) != null }
        assertEquals(listOf("prebidding", "loaded"), recorder.events)
        val result = recorder.loaded.single()
        assertEquals("standin", result.networkName)
        assertEquals("home", result.adSpace)
        // Other tests send to the same server, so the request is matched by this load's request
        // id.
        val request = server.bodies("/waterfall").last { it.get("requestId").asString == result.requestId }
        assertEquals("banner-fill", request.get("placement").asString)
        assertEquals(3, request.getAsJsonObject("customProperties").get("level").asInt)
        assertEquals("home", request.getAsJsonObject("customProperties").get("app_ad_space").asString)
        assertEquals(mapOf("standin" to 1.5), recorder.bids.single().bids)
        val bid = request.getAsJsonArray("instances_with_prices_and_adm").single().asJsonObject
        assertEquals(listOf("bid-1", "client", "1.5"), listOf("instanceId", "instanceType", "price").map { bid.get(it).asString })
        assertTrue(bid.has("time_spent_ms"))
        // True because the banner was created with test set.
        assertTrue(request.get("is_test_enabled").asBoolean)
        assertEquals("test-ifa", request.getAsJsonObject("device").get("ifa").asString)
        awaitUntil { server.bodies("/notifications").any { it.get("event").asString == "load_result" && it.get("request_id").asString == result.requestId } }
    }

    @Test
    fun `a waterfall without instances fails with no fill and is retried`() {
        val banner = shownBanner("banner-empty")
        // Earlier tests may have asked for this placement, so the count starts from here.
        val before = server.bodies("/waterfall").count { it.get("placement").asString == "banner-empty" }
        banner.load()
        awaitUntil { recorder.failures.isNotEmpty() }
        assertEquals(LoadError.NoFill, recorder.failures.single())
        // Two more requests: the first load and one automatic retry after the no fill.
        awaitUntil { server.bodies("/waterfall").count { it.get("placement").asString == "banner-empty" } == before + 2 }
        banner.destroy()
    }

    @Test
    fun `a waterfall that asks for a follow-up fills from the next waterfall`() {
        val banner = shownBanner("banner-next")
        banner.load()
        awaitUntil { recorder.events.contains("loaded") }
        // The follow-up is sent because the first waterfall filled nothing and named a phase; it
        // carries that phase and the instance that failed, and is_test is false because
        // shownBanner defaults test to false.
        val next = server.bodies("/waterfall/next").last()
        assertEquals("next", next.getAsJsonObject("phaseInfo").get("current_phase").asString)
        assertEquals("nofill-1", next.getAsJsonArray("ad_networks_with_bids")[0].asJsonObject.get("instanceId").asString)
        assertFalse(next.get("is_test").asBoolean)
    }

    @Test
    fun `a server error fails the load with the request's error`() {
        val banner = shownBanner("banner-error")
        banner.load()
        awaitUntil { recorder.failures.isNotEmpty() }
        val failure = recorder.failures.single() as LoadError.RequestFailed
        // The reason text begins with the HTTP status code, here 500.
        assertTrue((failure.httpError as HttpError.Unexpected).reason!!.startsWith("500"))
        // A failed request leaves the banner in RequestFailed rather than Idle.
        assertEquals(BannerState.RequestFailed, banner.currentState.state)
        banner.destroy()
    }

    @Test
    fun `an ad in view counts one impression, reports clicks, and is replaced when its refresh time runs out`() {
        val banner = shownBanner("banner-fill")
        banner.load()
        awaitUntil { adView(banner) != null }
        val first = adView(banner)
        // Changed after the load, yet the impression below reports later, so the ad space is read
        // when the impression is sent.
        banner.adSpace = "later"
        // Three one-second steps with the banner on screen are expected to let the view timer
        // reach its target.
        repeat(3) { idleFor(1) }
        awaitUntil { recorder.events.contains("impression") }
        assertEquals(AdapterImpressionInfo(0.01, "USD"), recorder.impressions.single().impressionInfo)
        adView(banner).performClick()
        awaitUntil { recorder.events.contains("clicked") }
        val requestId = recorder.loaded.single().requestId
        // Some notifications carry no request_id; Gson's get gives null for a missing member, so
        // the safe call skips them.
        awaitUntil { server.bodies("/notifications").count { it.get("request_id")?.asString == requestId && it.get("event").asString in listOf("impression", "click") } == 2 }
        val impression = server.bodies("/notifications").first { it.get("request_id")?.asString == requestId && it.get("event").asString == "impression" }.getAsJsonObject("data")
        assertEquals(listOf("later", "0.01", "USD"), listOf("ad_space", "revenue", "currency").map { impression.get(it).asString })
        assertTrue(impression.get("load_duration").asLong > 0)
        // Eight more seconds run the refresh time out, and the replacement ad loads with a new
        // view.
        repeat(8) { idleFor(1) }
        awaitUntil { recorder.loaded.size == 2 && adView(banner) !== first }
        assertNotSame(first, adView(banner))
        // Still one impression: the first ad's was counted once, and the replacement's has not
        // been counted yet.
        assertEquals(1, recorder.events.count { it == "impression" })
    }

    @Test
    fun `refresh waits while the app is in the background`() {
        // This test builds its own activity and registers AppVisibilityState, so pausing and
        // stopping it sends the app to the background.
        val controller = Robolectric.buildActivity(Activity::class.java).create()
        AppVisibilityState.register(controller.get().application)
        controller.start().resume().visible()
        val banner = Banner.create(controller.get(), "banner-fill", Banner.Size.Phone)
        banner.listener = recorder
        controller.get().setContentView(banner.view)
        banner.load()
        awaitUntil { recorder.loaded.size == 1 }
        controller.pause().stop()
        repeat(12) { idleFor(1) }
        // The real sleep lets work on other threads post back to the main looper, and idle runs
        // it, so a refresh that slipped through would show as a second load.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, recorder.loaded.size)
        controller.start().resume()
        // The clock moves on while the next ad loads, so its refresh time can run out after it.
        awaitUntil { idleFor(1); recorder.loaded.size == 2 }
    }

    @Test
    fun `destroy releases the view and a second destroy is rejected`() {
        // Tracking is on only while the banner is created, yet its destroy still reaches the event
        // viewer, so the value at creation decides tracking for this banner; it is turned off
        // again for the other tests.
        XMediatorToggles.trackingEnabled = true
        val banner = shownBanner("banner-fill")
        XMediatorToggles.trackingEnabled = false
        banner.load()
        awaitUntil { recorder.loaded.isNotEmpty() }
        banner.destroy()
        // After destroy the view is released and reading it throws.
        assertThrows(IllegalStateException::class.java) { banner.view }
        assertEquals(ViewerEvent.Type.Destroyed, XMediatorServices.eventViewerRepositoryLazy.value.events.last().type)
        // A second destroy does not throw and leaves the state at Destroy.
        banner.destroy()
        assertEquals(BannerState.Destroy, banner.currentState.state)
        val sent = server.received.size
        repeat(12) { idleFor(1) }
        // No request reaches the server in the twelve seconds after destroy, so no refresh, retry
        // or notification runs, and no failure is reported either.
        assertEquals(sent, server.received.size)
        assertFalse(recorder.events.contains("failed"))
    }
}
