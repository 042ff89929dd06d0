package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain

/** One ad lifecycle event as the event viewer records it. */
internal data class ViewerEvent(
    val type: Type,
    val placementId: String,
    val requestId: String?,
    val payload: EventPayload,
    val timestamp: Long,
) {
    /** The lifecycle step the event stands for. */
    enum class Type { Created, Loading, Loaded, Destroyed }
}
