package com.weldedor.android.xmediator.core.internal

/** An instance's load outcome as the next waterfall request reports it. */
internal data class InstanceResultInfo(val network: String, val instanceId: String, val result: String, val time_spent_ms: Long)
