package com.drabenex.xmediator.core.utils

/** Base URL of the ad server, read from the system property [HOST_PROPERTY]. */
object HostSupplier {
    const val HOST_PROPERTY = "xmediator.host"

    fun getHost(): String = checkNotNull(System.getProperty(HOST_PROPERTY)) { "Set $HOST_PROPERTY to the ad server's base URL" }
}
