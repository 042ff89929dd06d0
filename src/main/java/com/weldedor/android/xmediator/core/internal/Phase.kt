package com.weldedor.android.xmediator.core.internal

/** A waterfall phase named by the server; a response with a phase asks for the next waterfall. */
internal data class Phase(val value: String)

/** The phase this name stands for. */
internal fun String.toPhase() = Phase(this)
