package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ShowError

/** Timing and error details that go with a show event. */
internal data class NotificationDetails(val loadDuration: Long, val showError: ShowError? = null, val timestamp: Long?) {
    fun toMap(): Map<String, Any?> = mapOf("load_duration" to loadDuration, "show_error" to showError?.message, "timestamp" to timestamp)
}
