package com.weldedor.android.xmediator.core.internal

/** Gives one network adapter per class name, made on first use. */
internal class CachingMediationNetworkWrapperProvider(
    private val cache: MediationNetworkWrapperCache,
    private val factory: MediationNetworkWrapperFactory,
) {
    fun get(adapterClass: String): MediationNetworkWrapper = cache.wrappers.getOrPut(adapterClass) { factory.create(adapterClass) }

    /** The adapters that initialised. */
    fun initialized(): List<MediationNetworkWrapper> = cache.wrappers.values.filter { it.isInitialized }
}
