package com.weldedor.android.xmediator.core.internal

/** The SDK's stored settings. */
internal class SettingsRepository(private val dataStore: SettingsDataStore)
