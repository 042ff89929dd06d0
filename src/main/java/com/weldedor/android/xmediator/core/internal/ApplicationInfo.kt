package com.weldedor.android.xmediator.core.internal

import android.app.Application

/** Facts about the host app sent with the init request. */
internal class ApplicationInfo(
    private val application: Application,
)
