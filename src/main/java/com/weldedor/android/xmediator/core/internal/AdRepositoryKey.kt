package com.weldedor.android.xmediator.core.internal

/** Which ad repository an ad object reads from. */
internal sealed class AdRepositoryKey {
    data class Banner(val size: com.drabenex.xmediator.core.api.Banner.Size) : AdRepositoryKey()
}
