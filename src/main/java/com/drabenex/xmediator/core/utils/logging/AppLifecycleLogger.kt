package com.drabenex.xmediator.core.utils.logging

/** Logs the steps of the SDK's start. */
class AppLifecycleLogger {
    fun log(step: String) = XMediatorLogger.info { "Init: $step" }
}
