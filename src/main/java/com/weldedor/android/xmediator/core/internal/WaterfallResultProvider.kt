package com.weldedor.android.xmediator.core.internal

/** Gives the waterfall result of the ad being shown. */
internal fun interface WaterfallResultProvider {
    fun getWaterfallResult(): WaterfallResult
}
