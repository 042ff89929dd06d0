package com.weldedor.android.xmediator.core.internal

/** The device information items kept in [InfoRegistry]. */
internal enum class DeviceInfoKey { ADS_IFA }
