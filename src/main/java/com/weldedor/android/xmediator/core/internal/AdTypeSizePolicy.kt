package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/** Gives an ad's size by its type, following [rules]. */
internal class AdTypeSizePolicy(private val rules: SizeRules) {

    /** The size of an ad of [adType] asked for with [size]; null for types without a size. */
    fun sizeFor(adType: AdType, size: Banner.Size?): AdSize? =
        if (adType !in rules.sizedTypes) null
        else (size ?: rules.defaultSize).let { AdSize(it.width, it.height) }
}
