package com.weldedor.android.xmediator.core.internal

/** The app, session and SDK versions that a request comes from. */
internal data class AppStatus(
    val appId: String,
    val isFirstSession: Boolean,
    val sessionId: String?,
    val xmSdkVersion: String,
    val xmCoreSdkVersion: String,
    val mediationName: String,
    val mediationVersion: String,
)
