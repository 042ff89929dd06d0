package com.weldedor.android.xmediator.core.internal

/** The device's details for requests, read fresh each time. */
internal class DeviceInfoRepository(private val dataSource: DeviceInfoDataSource) : DeviceProvider {
    override suspend fun getDeviceInfo(): DeviceData = dataSource.read()
}
