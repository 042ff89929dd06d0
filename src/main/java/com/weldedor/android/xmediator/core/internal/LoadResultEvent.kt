package com.weldedor.android.xmediator.core.internal

/** A load event's subject: the waterfall result it concerns. */
internal data class LoadResultEvent(val loadResult: WaterfallLoadResult)
