package com.drabenex.xmediator.core.api.entities

/** Which mediated networks the SDK initialised, and which failed. */
data class MediationResult(val initialized: List<String>, val failed: List<String>)
