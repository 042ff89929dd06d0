package com.weldedor.android.xmediator.core.internal

import android.app.Application

/** A source of device or app information as key-value pairs. */
internal interface InfoProvider {
    fun register(application: Application)
    fun getInfo(infoLevel: InfoLevel): Map<String, String>
    fun close()
}
