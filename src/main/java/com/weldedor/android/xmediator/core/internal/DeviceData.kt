package com.weldedor.android.xmediator.core.internal

/** The device an ad request comes from. */
internal data class DeviceData(val model: String?, val manufacturer: String?, val osVersion: String?, val language: String, val advertisingId: String?)
