package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/** The preload key of [adType] and [placementId] (null for any placement). */
internal fun adPreloadKey(adType: AdType, placementId: String?): AdPreloadKey = AdPreloadKey(adType, placementId)
