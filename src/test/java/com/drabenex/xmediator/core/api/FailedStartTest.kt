package com.drabenex.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.CoreTestSupport.awaitUntil
import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.LoadError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The SDK stays started once started, so this start runs in a fresh SDK: Robolectric keeps one
 * sandbox (class loader) per configuration, and this class's configuration is its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.standin.network"])
class FailedStartTest {
    @Test
    fun `a start with an unknown app key fails, and a banner load after it ends without a fill`() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Reading the lazy server starts it and points HostSupplier's host property at it, so it
        // is in place before initialize sends anything.
        CoreTestSupport.server
        var result: InitResult? = null
        XMediator.initialize(activity, "unknown-app-key") { result = it }
        awaitUntil { result != null }
        // The expected failure joins the server's status code and message as "403 - Forbidden".
        assertEquals(InitResult.Failure(HttpError.Unexpected("403 - Forbidden")), result)

        val recorder = CoreTestSupport.Recorder()
        val banner = Banner.create(activity, "banner-fill", Banner.Size.Phone)
        banner.listener = recorder
        activity.setContentView(banner.view)
        banner.load()
        awaitUntil { recorder.failures.isNotEmpty() }
        // single() also checks that exactly one failure was reported.
        assertEquals(LoadError.NoFill, recorder.failures.single())
    }
}
