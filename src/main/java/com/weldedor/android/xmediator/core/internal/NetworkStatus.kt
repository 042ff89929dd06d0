package com.weldedor.android.xmediator.core.internal

/** Whether the device has a connected network. */
internal enum class NetworkStatus(private val value: String) {
    AVAILABLE("available"),
    UNAVAILABLE("unavailable");

    fun toMap(): Map<String, String> = mapOf("network_status" to value)
}
