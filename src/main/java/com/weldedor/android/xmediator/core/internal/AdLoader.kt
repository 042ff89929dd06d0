package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import java.lang.ref.WeakReference

/** Loads one fullscreen ad, from the preload cache or a waterfall. */
internal class AdLoader(
    private val placementId: String,
    private val uuid: String,
    private val adType: AdType,
    private val activity: WeakReference<Activity?>,
    private val isTest: Boolean,
    private val isVerbose: Boolean,
    private val adActivityTracker: AdActivityTracker,
    private val adPreloadContext: AdPreloadContext,
)
