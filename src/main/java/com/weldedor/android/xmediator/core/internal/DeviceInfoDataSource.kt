package com.weldedor.android.xmediator.core.internal

import android.os.Build
import java.util.Locale

/** Reads the device's model, maker, OS version and language. */
internal class DeviceInfoDataSource {
    fun read() = DeviceData(Build.MODEL, Build.MANUFACTURER, Build.VERSION.RELEASE, Locale.getDefault().language, InfoRegistry.get(DeviceInfoKeys.nameOf(DeviceInfoKey.ADS_IFA)))
}
