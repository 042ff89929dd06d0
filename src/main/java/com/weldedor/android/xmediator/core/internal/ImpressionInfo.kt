package com.weldedor.android.xmediator.core.internal

/** The revenue an impression earned, as the network reported it. */
internal data class ImpressionInfo(
    val timestamp: Long?,
    val revenue: Double?,
    val currency: String?,
    val networkName: String?,
    val precision: String?,
) {
    fun toMap(): Map<String, Any?> = mapOf("revenue" to revenue, "currency" to currency, "network" to networkName, "precision" to precision)
}
