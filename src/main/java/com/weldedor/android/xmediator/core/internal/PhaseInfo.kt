package com.weldedor.android.xmediator.core.internal

/** The phase the next waterfall follows. */
internal data class PhaseInfo(val current_phase: String)
