package com.weldedor.android.xmediator.core.internal

/** Default settings of ad preloading. */
internal object PreloadDefaults
