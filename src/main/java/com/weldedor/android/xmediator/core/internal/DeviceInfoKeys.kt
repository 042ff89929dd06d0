package com.weldedor.android.xmediator.core.internal

/** The names [DeviceInfoKey]s are stored under. */
internal object DeviceInfoKeys {
    fun nameOf(key: DeviceInfoKey): String = key.name.lowercase()
}
