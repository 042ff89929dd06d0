/*
 * Records one instance's load outcome. ErrorMapper and LoadResult.Waterfall read it, and treat
 * only Failed as an error.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/** How loading one instance went, and how long it took. */
internal sealed class InstanceLoadResult {
    abstract val instance: Instance
    abstract val timeSpentMs: Long

    data class Loaded(override val instance: Instance, override val timeSpentMs: Long) : InstanceLoadResult()
    /**
     * ErrorMapper.toErrorMessage turns the error into the reported result: for example, Timeout
     * gives "timeout".
     */
    data class Failed(override val instance: Instance, override val timeSpentMs: Long, val error: AdapterLoadError) : InstanceLoadResult()
}
