/*
 * Checks a banner's retry timing on Robolectric's main looper with a fake waterfall resolver. Each
 * test builds the banner with every dispatcher on the main thread, moves time by idling the shadow
 * looper, and compares the gaps between recorded resolver calls with the back-off the banner
 * should follow. The banner is destroyed at the end so its pending retry does not outlive the
 * test.
 */
package com.drabenex.xmediator.core.api

import android.os.Looper
import android.os.SystemClock
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.weldedor.android.xmediator.core.internal.AdLifecycleFactory
import com.weldedor.android.xmediator.core.internal.AdNotifierProvider
import com.weldedor.android.xmediator.core.internal.AdRepositoryKey
import com.weldedor.android.xmediator.core.internal.AdRequestInfo
import com.weldedor.android.xmediator.core.internal.BackoffDefaults
import com.weldedor.android.xmediator.core.internal.BannerLifecycleHandler
import com.weldedor.android.xmediator.core.internal.BannerSizeBidder
import com.weldedor.android.xmediator.core.internal.BannerViewInflater
import com.weldedor.android.xmediator.core.internal.BidResults
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import com.weldedor.android.xmediator.core.internal.LoadFailure
import com.weldedor.android.xmediator.core.internal.NoOpBidder
import com.weldedor.android.xmediator.core.internal.RefreshTime
import com.weldedor.android.xmediator.core.internal.WaterfallResolver
import com.weldedor.android.xmediator.core.internal.WaterfallResult
import com.weldedor.android.xmediator.core.internal.XMediatorServices
import java.lang.ref.WeakReference
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BannerRetryTest {
    private val activity = CoreTestSupport.startedActivity()
    /**
     * Seconds at each resolver call; only their differences are checked, so the clock's starting
     * value does not matter.
     */
    private val loads = mutableListOf<Long>()

    /** A banner whose waterfall is [resolve], run on the main looper; each resolve is timed in [loads]. */
    private fun banner(resolve: () -> Either<LoadFailure, WaterfallResult>): Banner {
        val resolver = object : WaterfallResolver {
            override suspend fun invoke(adRequestInfo: AdRequestInfo, bids: BidResults, customProperties: CustomProperties): Either<LoadFailure, WaterfallResult> {
                // Robolectric drives SystemClock from the paused main looper, so this reads
                // simulated time; integer division keeps whole seconds.
                loads += SystemClock.uptimeMillis() / 1000
                return resolve()
            }
        }
        val notifier = XMediatorServices.notifierService("retry", AdType.BANNER, "retry")
        // Every dispatcher is the main one, so all of the banner's work runs on the looper the
        // test idles, and time moves only when the test advances it.
        val main = CoroutineDispatchers(Dispatchers.Main, Dispatchers.Main, Dispatchers.Main)
        // RefreshTimeDisabled is passed, and the expected gaps count only the first load, retries
        // and manual loads.
        return Banner(
            "retry", "retry", BannerViewInflater(activity, Banner.Size.Phone), resolver, RefreshTime.RefreshTimeDisabled,
            BannerLifecycleHandler(AppVisibilityState()), main,
            XMediatorServices.bidsProvider("retry", BannerSizeBidder(Banner.Size.Phone), NoOpBidder(), activity.application, WeakReference(activity), "retry"),
            BackoffDefaults.bannerRetry,
            adNotifierProvider = AdNotifierProvider(notifier, XMediatorServices.eventNotifier()),
            adTypeLogger = AdTypeLogger("banner", "retry"),
            notifierService = notifier,
            adRepositoryService = XMediatorServices.adRepositoryProvider.serviceFor(AdRepositoryKey.Banner(Banner.Size.Phone)),
            adLifecycleFactory = AdLifecycleFactory(),
        )
    }

    /**
     * Advances the simulated clock one second at a time, running each task that falls due; for
     * example, 195 calls move it 195 seconds.
     */
    private fun idleFor(seconds: Int) = repeat(seconds) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    @Test
    fun `no-fill retries back off exponentially up to the maximum delay, and a manual load starts over`() {
        // Every resolve fails with no fill, so each load leads to another retry.
        val banner = banner { Either.Error(LoadFailure.NoFillFailure(null)) }
        banner.load()
        idleFor(195)
        banner.load()
        idleFor(15)
        // Trace: loads fall at 0, 10, 30, 70, 130 and 190 seconds, so the delay doubles from 10
        // and stops at 60; the manual load at 195 gives a gap of 5, and its retry comes 10 seconds
        // later at 205, so the manual load restarts the back-off. The next retry, 20 seconds on,
        // would fall at 225, after the 210 the test reaches.
        assertEquals(listOf(10L, 20L, 40L, 60L, 60L, 5L, 10L), loads.zipWithNext { a, b -> b - a })
        banner.destroy()
    }

    @Test
    fun `a load that throws fails as a failed request and is retried`() {
        val recorder = CoreTestSupport.Recorder()
        // The resolver throws instead of returning an Either, and the expected failure wraps the
        // exception's toString text as an unexpected HTTP error.
        val banner = banner { throw IllegalStateException("no bids") }
        banner.listener = recorder
        banner.load()
        idleFor(15)
        assertEquals(LoadError.RequestFailed(HttpError.Unexpected("java.lang.IllegalStateException: no bids")), recorder.failures.first())
        // One retry, 10 seconds after the first load; the next would need 20 more seconds, past
        // the 15 idled.
        assertEquals(listOf(10L), loads.zipWithNext { a, b -> b - a })
        banner.destroy()
    }
}
