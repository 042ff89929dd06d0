package com.weldedor.android.xmediator.core.internal

/** Retrofit api for pinging a host. */
internal interface PingApi
