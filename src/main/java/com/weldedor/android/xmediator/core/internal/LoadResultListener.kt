/*
 * Callbacks a waterfall load reports to: a failure by lifecycle id, one loaded instance (possibly
 * null) together with its result, or the whole result.
 */
package com.weldedor.android.xmediator.core.internal

/** Receives what a waterfall load gives. */
internal interface LoadResultListener {
    fun onError(lifecycleId: String, error: AdLoadError.Failed)
    fun onInstanceLoaded(instance: InstanceLoadResult.Loaded?, lastLoadResult: WaterfallLoadResult)
    fun onLoadResult(loadResult: WaterfallLoadResult)
}
