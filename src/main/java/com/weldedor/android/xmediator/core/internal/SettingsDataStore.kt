package com.weldedor.android.xmediator.core.internal

import android.content.SharedPreferences
import com.google.gson.Gson

/** Keeps the SDK settings as JSON in the SDK's preferences. */
internal class SettingsDataStore(
    private val dataStore: SharedPreferences,
    private val gson: Gson,
)
