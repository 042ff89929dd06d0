package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/** Identifies a preload slot: an ad type, optionally narrowed to one placement. */
internal data class AdPreloadKey(val adType: AdType, val placementId: String?)
