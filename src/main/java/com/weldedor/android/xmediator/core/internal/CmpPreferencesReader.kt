package com.weldedor.android.xmediator.core.internal

import android.app.Application

/** Reads the IAB consent keys from the app's default preferences. */
internal class CmpPreferencesReader(
    private val application: Application,
)
