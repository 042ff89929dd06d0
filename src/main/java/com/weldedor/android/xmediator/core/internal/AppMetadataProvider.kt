package com.weldedor.android.xmediator.core.internal

import android.app.Application

/** Reads the app's manifest metadata. */
internal class AppMetadataProvider(
    private val application: Application,
)
