package com.weldedor.android.xmediator.core.internal

/** Retrofit api for the remote configuration. */
internal interface RemoteConfigApi
