package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState

/** Pauses a banner while the app is in the background and resumes it in the foreground. */
internal class BannerLifecycleHandler(private val appVisibilityState: AppVisibilityState) {
    suspend fun observe(banner: Banner) {
        appVisibilityState.visibilityFlow.collect { visibility ->
            when (visibility) {
                AppVisibility.Foreground -> banner.resume()
                AppVisibility.Background -> banner.pause()
            }
        }
    }
}
