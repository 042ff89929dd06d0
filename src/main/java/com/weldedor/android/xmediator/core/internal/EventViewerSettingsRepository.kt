package com.weldedor.android.xmediator.core.internal

import android.content.SharedPreferences

/** The event viewer's settings, kept in the SDK's preferences. */
internal class EventViewerSettingsRepository(private val dataStore: SharedPreferences)
