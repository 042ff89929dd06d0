package com.drabenex.xmediator.core.api.entities

/** Settings an app passes to XMediator.initialize. */
data class InitSettings @JvmOverloads constructor(
    val test: Boolean = false,
    val verbose: Boolean = false,
    val clientVersion: String? = null,
)
