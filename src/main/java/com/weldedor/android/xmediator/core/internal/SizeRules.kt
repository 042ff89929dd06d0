package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/** Which ad types have a size, and the size used when a sized ad names none. */
internal class SizeRules(
    val sizedTypes: Set<AdType> = setOf(AdType.BANNER),
    val defaultSize: Banner.Size = Banner.Size.Phone,
)
