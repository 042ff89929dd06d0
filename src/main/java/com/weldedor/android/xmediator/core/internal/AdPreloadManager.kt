package com.weldedor.android.xmediator.core.internal

import android.app.Application
import com.weldedor.android.xmediator.core.domain.context.ToggleableActivityProvider

/** Decides when preloaded ads are loaded, following the app's Activity and foreground state. */
internal class AdPreloadManager(
    private val application: Application,
    private val defaults: PreloadDefaults,
    private val activityProvider: ToggleableActivityProvider,
    private val adEventsPublisher: AdEventsPublisher,
    private val loader: AdPreloadLoader,
    private val foregroundTracker: ForegroundTracker,
)
