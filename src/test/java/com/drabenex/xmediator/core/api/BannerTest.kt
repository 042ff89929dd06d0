package com.drabenex.xmediator.core.api

import android.widget.FrameLayout
import com.drabenex.xmediator.core.api.CoreTestSupport.awaitUntil
import com.drabenex.xmediator.core.api.entities.InitResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BannerTest {
    @Test
    fun `initialises and loads a banner that fills`() {
        val activity = CoreTestSupport.startedActivity()
        assertTrue(CoreTestSupport.initResult() is InitResult.Success)
        val banner = Banner.create(activity, "banner-fill", Banner.Size.Phone)
        val recorder = CoreTestSupport.Recorder()
        banner.listener = recorder
        activity.setContentView(banner.view)
        banner.load()
        awaitUntil { recorder.events.contains("loaded") && (banner.view as FrameLayout).childCount == 1 }
        assertEquals("standin", recorder.loaded.single().networkName)
    }
}
