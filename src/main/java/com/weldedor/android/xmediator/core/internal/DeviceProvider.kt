package com.weldedor.android.xmediator.core.internal

/** Reads the device's details. */
internal interface DeviceProvider {
    suspend fun getDeviceInfo(): DeviceData
}
