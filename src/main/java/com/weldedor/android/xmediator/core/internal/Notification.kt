package com.weldedor.android.xmediator.core.internal

/** One event reported to the ad server. */
internal data class Notification(
    val event: String,
    val placement: String,
    val ad_format: String,
    val app_key: String,
    val session_id: String?,
    val request_id: String?,
    val timestamp: Long,
    val data: Map<String, Any?>,
)
