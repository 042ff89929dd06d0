package com.weldedor.android.xmediator.core.internal

/** Reads the app and session a request comes from. */
internal interface AppStatusProvider {
    suspend fun get(): AppStatus
}
