package com.weldedor.android.xmediator.core.internal

/** What the SDK's start was given: app key, package, app and client versions, and the extras. */
internal data class InitConfiguration(
    override val appKey: String,
    val packageName: String,
    val appVersion: String,
    val clientVersion: String?,
    val extras: Map<String, Any>,
) : AppDetails {
    companion object {
        const val SDK_VERSION = "0.0.9"
    }
}
