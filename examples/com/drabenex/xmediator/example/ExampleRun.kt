package com.drabenex.xmediator.example

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.ViewGroup
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.utils.HostSupplier
import com.standin.adserver.StandInAdServer
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** Plays the device for [ExampleActivity] against the stand-in ad server, printing each step. */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * Reassigned for the second activity, so await then counts only the new activity's printed
     * lines.
     */
    private lateinit var app: ExampleActivity

    @Test
    fun run() {
        val server = StandInAdServer().start()
        System.setProperty(HostSupplier.HOST_PROPERTY, server.url)
        val controller = Robolectric.buildActivity(ExampleActivity::class.java)
        // Stored before setup so the value is in place when the activity starts; the device ifa
        // printed below is what the first waterfall request carried.
        Settings.Secure.putString(controller.get().contentResolver, "advertising_id", "example-ifa")

        step("Banner.create before XMediator.initialize")
        // Only IllegalStateException is caught and printed; any other throwable fails the test.
        try { Banner.create(controller.get(), "banner-fill", Banner.Size.Phone) } catch (e: IllegalStateException) { println("  throws $e") }

        step("app starts: init, then a banner on banner-fill (level=3, adSpace=home)")
        app = controller.setup().get()
        await("init: ")
        await("banner-fill onLoaded")
        val banner = app.banners.getValue("banner-fill")
        ShadowLog.getLogs().filter { "ClassNotFoundException" in it.msg }.forEach { println("  logged: ${it.msg}") }
        // The first waterfall body is banner-fill's, the only banner requested so far.
        val request = server.bodies("/waterfall").first()
        println("  device ifa: ${request.getAsJsonObject("device").get("ifa")}, mediationVersion: " +
            "${request.getAsJsonObject("appStatus").get("mediationVersion")}, bids: ${request.get("instances_with_prices_and_adm")}")

        for (placement in listOf("banner-empty", "banner-error", "banner-next")) {
            step("a banner on $placement" + if (placement == "banner-next") ", in test mode" else "")
            app.showBanner(placement, test = placement == "banner-next")
            // Prefix "banner-empty on" with these ends ends the wait on either "banner-empty
            // onLoaded" or "banner-empty onFailedToLoad".
            await("$placement on", "Loaded", "FailedToLoad")
        }

        step("banner-fill in view for 2 s")
        tick(2)
        await("banner-fill onNetworkImpression")

        step("click on banner-fill's ad")
        // Kept so that after autorefresh an identity check shows whether the banner swapped in a
        // new child view.
        val ad = (banner.view as ViewGroup).getChildAt(0)
        ad.performClick()
        await("banner-fill onClicked")

        step("11 s on screen: autorefresh")
        tick(11)
        // Count 2 because the first onLoaded is already in the printed list.
        await("banner-fill onLoaded", count = 2)
        println("  a new ad view replaced the shown one: ${(banner.view as ViewGroup).getChildAt(0) !== ad}")

        step("retries of banner-empty and banner-error")
        // Count 2 means the first failure plus at least one retry.
        await("banner-empty onFailedToLoad", count = 2)
        await("banner-error onFailedToLoad", count = 2)

        step("app to background for 15 s, then back for 10 s")
        val before = server.received.size
        controller.pause().stop()
        // The real-time sleep gives threads outside the main looper time to act on the stop before
        // virtual time moves on.
        Thread.sleep(100)
        tick(15)
        println("  requests while in background: ${server.received.size - before}")
        controller.start().resume()
        Thread.sleep(100)
        tick(10)
        // The third onLoaded is the first refresh after coming back to the foreground.
        await("banner-fill onLoaded", count = 3)

        step("destroy banner-fill, read its view, destroy again")
        banner.destroy()
        // After destroy, reading view is expected to throw IllegalStateException.
        try { banner.view } catch (e: IllegalStateException) { println("  view throws $e") }
        banner.destroy()
        ShadowLog.getLogs().lastOrNull { it.msg.contains("Destroy") }?.let { println("  logged: ${it.msg}") }
        val sent = server.received.size
        tick(11)
        // Counts only bodies whose placement field is banner-fill; requests from the other banners
        // are ignored.
        println("  banner-fill requests in 11 s after destroy: ${server.received.drop(sent).count { it.second.get("placement")?.asString == "banner-fill" }}")

        step("a second activity calls XMediator.initialize again")
        // XMediator.initialize, after a successful start, starts nothing and passes the earlier
        // result straight to completion.
        app = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        await("init: ")

        step("what the server received")
        for ((path, body) in server.received) {
            // load_duration is read only when data is a JSON object; other bodies add nothing.
            val loadDuration = body.get("data")?.takeIf { it.isJsonObject }?.asJsonObject?.get("load_duration")?.let { "load_duration=$it" }
            println("  $path " + (listOf("placement", "customProperties", "event", "is_test_enabled", "is_test").mapNotNull { key -> body.get(key)?.let { "$key=$it" } } + listOfNotNull(loadDuration)))
        }
        server.stop()
    }

    /** Runs in a fresh SDK of its own (a sandbox of its own, by its configuration). */
    @Test
    @Config(instrumentedPackages = ["com.standin.adserver"])
    fun failedStart() {
        val server = StandInAdServer().start()
        System.setProperty(HostSupplier.HOST_PROPERTY, server.url)

        step("app starts with an app key that the server doesn't know")
        val intent = Intent().putExtra(ExampleActivity.APP_KEY, "unknown-app-key")
        // The intent extra replaces the activity's own default app key.
        app = Robolectric.buildActivity(ExampleActivity::class.java, intent).setup().get()
        await("init: ")

        step("a banner on banner-fill after the failed start")
        app.showBanner("banner-fill")
        // After the failed start, a banner load is expected to end in onFailedToLoad.
        await("banner-fill onFailedToLoad")
        server.stop()
    }

    private fun step(title: String) = println("== $title")

    /**
     * Each second idles the looper for one second of virtual time, then sleeps 20 ms real time;
     * tick(11) is 11 looper seconds and about 220 ms of wall time.
     */
    private fun tick(seconds: Int) = repeat(seconds) { looper.idleFor(Duration.ofSeconds(1)); Thread.sleep(20) }

    /** Idles the main looper until the app printed [count] lines starting with [prefix] and one of [ends]. */
    private fun await(prefix: String, vararg ends: String, count: Int = 1) {
        // Deadline is 10 s of wall-clock time, not looper time.
        val end = System.currentTimeMillis() + 10_000
        // With no ends a line needs only the prefix; otherwise it must start with prefix plus one
        // end.
        fun seen() = app.printed.count { line -> line.startsWith(prefix) && (ends.isEmpty() || ends.any { line.startsWith(prefix + it) }) }
        while (seen() < count) {
            // A timeout prints a marker and returns without failing, so later steps still run.
            if (System.currentTimeMillis() > end) { println("  !! timed out waiting for $prefix ×$count"); return }
            looper.idle(); Thread.sleep(5)
        }
    }
}
