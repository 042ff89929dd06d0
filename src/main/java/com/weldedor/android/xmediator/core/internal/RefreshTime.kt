package com.weldedor.android.xmediator.core.internal

/** How often a banner refreshes, as the server sets it. */
internal sealed class RefreshTime {
    object RefreshTimeDisabled : RefreshTime()

    /**
     * Refresh every [time] milliseconds; the next ad starts loading [qualifier] times as often,
     * so that it is ready when the shown one's time runs out.
     */
    data class RefreshTimeSeconds(val time: Long, val qualifier: Long) : RefreshTime() {
        val autoRefreshInterval: Long get() = time
        val autoLoadInterval: Long get() = time / qualifier
    }
}
