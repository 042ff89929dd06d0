package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain

/** What the event viewer shows about one ad: its placement, ad type name and when it was built. */
internal data class EventPayload(val placementId: String, val adType: String, val timestamp: Long)
