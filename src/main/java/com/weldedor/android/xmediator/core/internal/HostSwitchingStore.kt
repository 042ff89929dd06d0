package com.weldedor.android.xmediator.core.internal

import android.content.SharedPreferences

/** Keeps the host switching state in the SDK's preferences. */
internal class HostSwitchingStore(
    private val dataStore: SharedPreferences,
)
