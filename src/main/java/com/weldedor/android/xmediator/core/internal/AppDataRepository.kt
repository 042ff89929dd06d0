package com.weldedor.android.xmediator.core.internal

import android.app.Application
import android.content.SharedPreferences

/** The app's stored data and its elapsed-time figures. */
internal class AppDataRepository(
    private val application: Application,
    private val dataStore: SharedPreferences,
    private val elapsedTimeCalculator: ElapsedTimeCalculator,
)
