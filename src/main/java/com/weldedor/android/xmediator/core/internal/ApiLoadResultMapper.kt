/*
 * Maps an internal waterfall load result to the public one, with one entry per tried instance, in
 * the order they were tried.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadResult as ApiLoadResult

/** The public form of a waterfall's load result. */
internal fun LoadResult.Waterfall.toApiLoadResult(adSpace: String? = null) = ApiLoadResult(
    waterfallId = placementId,
    requestId = requestInfo.id,
    networkName = lastLoadedInstance?.instance?.name,
    instanceResults = instanceResults.map {
        // Only a Loaded result counts as loaded, and only a Failed one carries an error message.
        InstanceResult(it.instance.name, it.instance.configuration.instanceId, it is InstanceLoadResult.Loaded, (it as? InstanceLoadResult.Failed)?.let { f -> ErrorMapper.toErrorMessage(f.error) })
    },
    adSpace = adSpace,
)
