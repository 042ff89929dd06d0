package com.weldedor.android.xmediator.core.internal

/** Whether the app was in the foreground when the request was built. */
internal data class AppStateData(val foreground: Boolean)
