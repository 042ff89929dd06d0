package com.drabenex.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.utils.HostSupplier
import com.standin.adserver.StandInAdServer
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.provider.Settings

/** One stand-in server and one SDK start for all core tests, as the SDK is process-wide. */
object CoreTestSupport {
    val server: StandInAdServer by lazy {
        StandInAdServer().start().also { System.setProperty(HostSupplier.HOST_PROPERTY, it.url) }
    }
    private var initResult: InitResult? = null

    /** An activity on screen, with the SDK started once, on a device with an advertising id. */
    fun startedActivity(): Activity {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        if (initResult == null) {
            server
            Settings.Secure.putString(activity.contentResolver, "advertising_id", "test-ifa")
            XMediator.initialize(activity, "example-app-key") { initResult = it }
            awaitUntil { initResult != null }
        }
        return activity
    }

    fun initResult() = initResult

    /** Runs the main looper until [condition] holds, for at most twenty seconds. */
    fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** A banner listener that records its callbacks. */
    class Recorder : Banner.Listener {
        val events = CopyOnWriteArrayList<String>()
        val loaded = CopyOnWriteArrayList<LoadResult>()
        val failures = CopyOnWriteArrayList<LoadError>()
        val impressions = CopyOnWriteArrayList<LoadResult>()
        val bids = CopyOnWriteArrayList<PrebiddingResults>()
        override fun onLoaded(loadResult: LoadResult) { events += "loaded"; loaded += loadResult }
        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { events += "failed"; failures += loadError }
        override fun onNetworkImpression(loadResult: LoadResult) { events += "impression"; impressions += loadResult }
        override fun onPrebiddingFinished(results: PrebiddingResults) { events += "prebidding"; bids += results }
        override fun onClicked() { events += "clicked" }
    }
}
