package com.weldedor.android.xmediator.core.internal

/** Device information gathered at init, each value kept under its key with its level. */
internal object InfoRegistry {
    private val entries = mutableMapOf<String, Pair<String?, InfoLevel>>()

    @Synchronized
    fun put(pair: Pair<String, String?>, level: InfoLevel) {
        entries[pair.first] = pair.second to level
    }

    @Synchronized
    fun get(key: String): String? = entries[key]?.first
}
