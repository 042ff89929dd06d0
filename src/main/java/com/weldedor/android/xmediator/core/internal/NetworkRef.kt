package com.weldedor.android.xmediator.core.internal

/** A network asked for a server-side bid. */
internal data class NetworkRef(val name: String)
