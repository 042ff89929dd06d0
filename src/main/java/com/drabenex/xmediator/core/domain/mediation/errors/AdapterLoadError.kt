package com.drabenex.xmediator.core.domain.mediation.errors

/** Why a network adapter failed to start or to load. */
sealed class AdapterLoadError {
    object Initialization : AdapterLoadError()
    object NoFill : AdapterLoadError()
    object Timeout : AdapterLoadError()
    data class Other(val message: String?) : AdapterLoadError()
}
