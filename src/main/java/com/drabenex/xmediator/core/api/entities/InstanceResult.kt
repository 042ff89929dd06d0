package com.drabenex.xmediator.core.api.entities

/** One waterfall instance's outcome: its network, id and whether it filled. */
data class InstanceResult(val networkName: String, val instanceId: String, val filled: Boolean, val reason: String? = null)
