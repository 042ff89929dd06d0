package com.weldedor.android.xmediator.core.internal

import android.net.NetworkInfo

/** The network's status and type; no network or a disconnected one is [NetworkStatus.UNAVAILABLE]. */
@Suppress("DEPRECATION")
internal fun NetworkInfo?.toMap(): Map<String, String> =
    if (this == null || !isConnected) NetworkStatus.UNAVAILABLE.toMap()
    else NetworkStatus.AVAILABLE.toMap() + ("network_type" to typeName.orEmpty())
