/*
 * Maps the server's waterfall instance to the internal Instance, filling in defaults for optional
 * fields.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/** A waterfall instance as the ad server sends it. */
internal data class InstanceDto(
    @SerializedName("network") val network: String,
    @SerializedName("instance_id") val instanceId: String,
    @SerializedName("bid_type") val bidType: String?,
    @SerializedName("adapter") val adapter: String,
    @SerializedName("params") val params: Map<String, String>?,
    @SerializedName("pre_init") val preInit: Boolean?,
) {
    /**
     * bid_type is upper-cased and then matched by enum name, and an unknown name makes valueOf
     * throw IllegalArgumentException. Missing params become an empty map, and a missing pre_init
     * becomes false.
     */
    fun toInstance() = Instance(
        name = network,
        configuration = InstanceConfiguration(instanceId, bidType?.let { BidType.valueOf(it.uppercase()) }, adapter, params.orEmpty()),
        preInit = preInit ?: false,
    )
}
