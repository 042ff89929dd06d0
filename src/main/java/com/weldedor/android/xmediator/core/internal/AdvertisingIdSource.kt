package com.weldedor.android.xmediator.core.internal

import android.app.Application
import android.provider.Settings

/** Reads the device's advertising id from the system settings, without Google Play services. */
internal class AdvertisingIdSource {
    /** The advertising id, or null when the device offers none or limits ad tracking. */
    fun load(application: Application): String? = try {
        val resolver = application.contentResolver
        if (Settings.Secure.getInt(resolver, "limit_ad_tracking", 0) != 0) null
        else Settings.Secure.getString(resolver, "advertising_id")?.takeIf { it.isNotBlank() }
    } catch (e: Exception) {
        null
    }
}
