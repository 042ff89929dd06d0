package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/** The ad format's name in requests. */
internal object AdFormatMapper {
    fun from(adType: AdType): String = adType.longName
}
