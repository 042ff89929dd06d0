/*
 * Checks how WaterfallRequestRepository turns a waterfall answer into a ResolvedWaterfall and what
 * request it sends. A fake WaterfallApi returns the answer field and keeps the last initial
 * request in sent. A clock returns a time the test sets. The tests cover default refresh times and
 * the toggle that lets a missing time disable refresh, pre-init instances and missing limits, the
 * user id, timing and custom properties in the request body, and an error status mapped to
 * HttpError.Unexpected.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import kotlin.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response

class WaterfallRequestRepositoryTest {
    /**
     * Tests replace the answer before calling the repository.
     */
    private var answer: Response<Waterfall> = Response.success(waterfall())
    private var sent: InitialWaterfallRequest? = null
    private val api = object : WaterfallApi {
        // Keeps the request so tests can inspect the body that was sent.
        override suspend fun fetchWaterfall(request: InitialWaterfallRequest, url: String, headers: Map<String, String>) = answer.also { sent = request }
        override suspend fun fetchNextWaterfall(request: NextWaterfallRequest, url: String, headers: Map<String, String>) = answer
    }
    /**
     * Starts at 1000 ms; a test moves it forward to produce an elapsed time.
     */
    private val clock = object : TimeProvider() {
        var time = 1000L
        override fun now() = time
    }
    private val repository = WaterfallRequestRepository(api)

    @After
    fun resetToggles() {
        // The toggle is global, so it is reset to false after every test.
        XMediatorToggles.isAllowBannerDisableAutorefresh = false
    }

    /**
     * The last positional argument is the pre-init flag.
     */
    private fun instance(id: String, preInit: Boolean = false) = InstanceDto("standin", id, null, "Adapter", null, preInit)

    private fun waterfall(
        instances: List<InstanceDto> = emptyList(),
        preInit: List<InstanceDto>? = null,
        limits: Waterfall.Limits? = null,
        refreshTime: Long? = null,
        qualifier: Long? = null,
    ) = Waterfall(instances, preInit, null, limits, refreshTime, qualifier, null, null, null, null)

    private fun request(): AdLoadResult {
        // The request is built while the clock reads 1000, and 2 is the request type asserted
        // later.
        val info = AdRequestInfo("req-1", 2, clock, null)
        return AdLoadResult(
            "session", false, false, AdType.BANNER, "banner-fill", "req-1", info, CustomProperties(mapOf("k" to "v")),
            BidResults(), emptyMap(), null, InitConfiguration("key", "pkg", "1", null, emptyMap()), DeviceData(null, null, null, "en", null),
            UserProperties("user-7", CustomProperties(mapOf("app_user_id" to "custom"))), AppStatus("pkg", false, "session", "1", "1", "x", "1"),
            ConsentData(null, null, null, null), GlobalStats(GlobalStats.Report(Duration.ZERO, Duration.ZERO, 0)), SessionScope(true, 0), null,
        )
    }

    /**
     * The cast assumes success; an error answer would throw here instead of returning.
     */
    private fun parse(): ResolvedWaterfall = (runBlocking { repository.requestWaterfall(request()) } as Either.Success).value

    @Test
    fun `refresh time falls back to 30 s with a qualifier of 1 unless the toggle lets a missing time disable it`() {
        // A zero refresh time and qualifier fall back to 30000 ms with a qualifier of 1.
        answer = Response.success(waterfall(refreshTime = 0, qualifier = 0))
        assertEquals(RefreshTime.RefreshTimeSeconds(30000, 1), parse().refreshTime)
        answer = Response.success(waterfall(refreshTime = 45000, qualifier = 3))
        // The auto-load interval is the refresh time over the qualifier: 45000 / 3 = 15000.
        assertEquals(15000L, (parse().refreshTime as RefreshTime.RefreshTimeSeconds).autoLoadInterval)
        XMediatorToggles.isAllowBannerDisableAutorefresh = true
        // With the toggle on, a missing refresh time disables refresh instead of falling back.
        answer = Response.success(waterfall(refreshTime = null))
        assertEquals(RefreshTime.RefreshTimeDisabled, parse().refreshTime)
    }

    @Test
    fun `pre-init instances listed apart are left out of the waterfall, and missing limits mean none`() {
        // "a" is also in the separate pre-init list and is dropped. "c" carries the pre-init flag
        // but is not in that list, so it stays; removal follows the list, not the flag.
        answer = Response.success(waterfall(listOf(instance("a", preInit = true), instance("b"), instance("c", preInit = true)), preInit = listOf(instance("a", preInit = true))))
        val parsed = parse()
        assertEquals(listOf("b", "c"), parsed.waterfallInstances.map { it.configuration.instanceId })
        // Missing limits give -1 instances and a Long.MAX_VALUE timeout.
        assertEquals(-1, parsed.maxNumberOfInstances)
        assertEquals(Long.MAX_VALUE, parsed.loadingTimeout)
    }

    @Test
    fun `the request carries the user id under custom properties and the elapsed time of the attempt`() {
        val built = request()
        // The clock moves from 1000 to 1350 between building and sending, giving the 350 ms
        // asserted below.
        clock.time = 1350
        runBlocking { repository.requestWaterfall(built) }
        val body = sent!!
        // app_user_id comes from the custom properties ("custom"), not from the user id "user-7".
        assertEquals("custom", body.userProperties["app_user_id"])
        assertEquals(350L, body.requestTiming.elapsedTimeMs)
        assertEquals(2, body.requestTiming.requestType)
        assertEquals(mapOf("k" to "v"), body.customProperties)
    }

    @Test
    fun `an error status becomes an unexpected http error with code and message`() {
        // Retrofit's Response.error carries the message "Response.error()", which is joined with
        // the code as "500 - Response.error()".
        answer = Response.error(500, "".toResponseBody())
        val error = (runBlocking { repository.requestWaterfall(request()) } as Either.Error).error
        assertEquals(HttpError.Unexpected("500 - Response.error()"), error)
    }
}
