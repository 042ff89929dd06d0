package com.drabenex.xmediator.core.utils.logging

/** Logs for one ad object, prefixing each message with its ad type and short id. */
class AdTypeLogger(private val adTypeName: String, private val uuid: String) {
    fun log(level: Level, message: () -> String) {
        XMediatorLogger.log(level, Category.Core) { "[$adTypeName][$uuid] ${message()}" }
    }
}
