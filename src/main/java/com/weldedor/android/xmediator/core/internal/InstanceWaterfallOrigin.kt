/*
 * Records which placement, waterfall, lifecycle and origin type an instance came from.
 */
package com.weldedor.android.xmediator.core.internal

internal data class InstanceWaterfallOrigin(
    val placementId: String,
    val waterfallId: String,
    val lifecycleId: String,
    val type: OriginType,
)
