package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/** The ad server's answer to init: the session and the networks to initialise. */
internal data class InitResponse(
    @SerializedName("session_id") val sessionId: String,
    @SerializedName("networks") val networks: List<NetworkConfig>?,
) {
    /** A network to initialise: its [name], its adapter's class and its parameters. */
    data class NetworkConfig(
        @SerializedName("name") val name: String,
        @SerializedName("adapter") val adapter: String,
        @SerializedName("params") val params: Map<String, String>?,
    )
}
