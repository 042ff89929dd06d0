package com.weldedor.android.xmediator.core.internal

/** Usage of the app so far, as sent with waterfall requests. */
internal data class LifetimeStats(val uptimeSeconds: Long, val audioSpeakerOnSeconds: Long, val interactions: Int)
