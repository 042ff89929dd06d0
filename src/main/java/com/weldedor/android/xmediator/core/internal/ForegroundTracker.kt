package com.weldedor.android.xmediator.core.internal

/** Tracks whether the app is in the foreground. */
internal class ForegroundTracker
