package com.weldedor.android.xmediator.core.internal

/** Whether the app is on screen. */
enum class AppVisibility { Foreground, Background }
