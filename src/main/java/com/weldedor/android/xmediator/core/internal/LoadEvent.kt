package com.weldedor.android.xmediator.core.internal

/** Load outcomes that are reported to the ad server. */
internal enum class LoadEvent(val eventName: String) { Loaded("load_success"), NoFill("load_no_fill") }
