package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/** The ad format's name in session statistics. */
internal object SessionAdFormatMapper {
    fun from(adType: AdType): String = adType.name.lowercase()
}
