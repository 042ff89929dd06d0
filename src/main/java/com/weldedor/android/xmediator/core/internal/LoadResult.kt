package com.weldedor.android.xmediator.core.internal

/** The result of loading a waterfall. */
internal sealed interface LoadResult {
    val requestInfo: AdRequestInfo
    val probabilisticLoggingData: Map<String, Any>?

    /**
     * One waterfall's load: the instances tried in order, the one that filled if any ([isMatched]),
     * and the server's [settings] for the placement.
     */
    data class Waterfall(
        override val requestInfo: AdRequestInfo,
        val placementId: String,
        val settings: ResolvedWaterfall,
        val instanceResults: List<InstanceLoadResult>,
        val sessionId: String?,
        override val probabilisticLoggingData: Map<String, Any>? = null,
    ) : LoadResult {
        val adLifecycle: AdRequestInfo get() = requestInfo
        val lastLoadedInstance: InstanceLoadResult.Loaded? get() = instanceResults.filterIsInstance<InstanceLoadResult.Loaded>().lastOrNull()
        val isMatched: Boolean get() = lastLoadedInstance != null
        val deferredInstanceResults: List<InstanceLoadResult> get() = emptyList()
        val errors: Map<String, String>? get() = instanceResults.filterIsInstance<InstanceLoadResult.Failed>()
            .associate { it.instance.configuration.instanceId to ErrorMapper.toErrorMessage(it.error) }.ifEmpty { null }
        val lifetimeStatsInfo: Lazy<Map<String, Any>?> get() = lazyOf(null)
        val permissions: Lazy<List<String>?> get() = lazyOf(null)
    }
}
