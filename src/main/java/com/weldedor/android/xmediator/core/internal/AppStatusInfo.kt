package com.weldedor.android.xmediator.core.internal

/** The app and SDK a waterfall request comes from. */
internal data class AppStatusInfo(
    val appId: String,
    val isFirstSession: Boolean,
    val sessionId: String?,
    val xmSdkVersion: String,
    val xmCoreSdkVersion: String,
    val mediationName: String,
    val mediationVersion: String,
)
