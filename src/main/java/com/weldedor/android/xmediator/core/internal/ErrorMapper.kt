package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.LoadResult as ApiLoadResult
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/** Turns internal load errors and results into what apps and the server are told. */
internal object ErrorMapper {
    /** The public load result of a no-fill, when its waterfall is known. */
    fun map(reason: LoadResult.Waterfall?): ApiLoadResult? = reason?.toApiLoadResult()

    fun toErrorMessage(error: AdapterLoadError): String = when (error) {
        AdapterLoadError.Initialization -> "initialization_failed"
        AdapterLoadError.NoFill -> "no_fill"
        AdapterLoadError.Timeout -> "timeout"
        is AdapterLoadError.Other -> error.message ?: "unknown"
    }

    fun toInstanceResults(results: List<InstanceLoadResult>): List<InstanceResultInfo> = results.map(::toInstanceResult)

    fun toInstanceResult(result: InstanceLoadResult) = InstanceResultInfo(
        network = result.instance.name,
        instanceId = result.instance.configuration.instanceId,
        result = if (result is InstanceLoadResult.Failed) toErrorMessage(result.error) else "loaded",
        time_spent_ms = result.timeSpentMs,
    )
}
