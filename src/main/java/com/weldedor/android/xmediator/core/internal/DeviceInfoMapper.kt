/*
 * Flattens DeviceData into a string-keyed map for requests.
 */
package com.weldedor.android.xmediator.core.internal

/** The device as requests report it. */
internal object DeviceInfoMapper {
    /**
     * Null fields stay in the map as null values, and the advertising id goes under "ifa".
     */
    fun from(device: DeviceData): Map<String, Any?> = mapOf(
        "model" to device.model,
        "manufacturer" to device.manufacturer,
        "os_version" to device.osVersion,
        "language" to device.language,
        "ifa" to device.advertisingId,
    )
}
