package com.weldedor.android.xmediator.core.internal

/** A named source of waterfalls. */
internal interface WaterfallSource {
    val name: String
}
