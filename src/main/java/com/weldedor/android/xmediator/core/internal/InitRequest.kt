package com.weldedor.android.xmediator.core.internal

/** The body of the init request. */
internal data class InitRequest(
    val app_key: String,
    val package_name: String,
    val app_version: String,
    val client_version: String?,
    val sdk_version: String,
    val event_id: String,
    val is_test: Boolean,
)
