package com.weldedor.android.xmediator.core.internal

/** A network to initialise: its [name] and the server's configuration for it. */
internal data class InitParams(val name: String, val configuration: Map<String, Any?>)
