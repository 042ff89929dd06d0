package com.weldedor.android.xmediator.core.internal

/** The app's key, package and versions, as requests carry them. */
internal interface AppDetails {
    val appKey: String
}
