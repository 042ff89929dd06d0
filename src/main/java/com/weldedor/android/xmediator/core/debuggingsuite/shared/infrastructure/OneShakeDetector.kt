package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure

import android.app.Application

/** Detects the device shake that opens the debugging suite. */
internal class OneShakeDetector(private val application: Application)
