package com.weldedor.android.xmediator.core.internal

/** A load that failed before any waterfall result. */
internal sealed class AdLoadError {
    data class Failed(val message: String?) : AdLoadError()
}
