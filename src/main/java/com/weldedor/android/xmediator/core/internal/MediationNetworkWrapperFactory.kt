/*
 * Builds a MediationNetworkWrapper around a new adapter instance, made by reflection from its
 * class name.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.MediationNetwork

/** Creates a network adapter by the class name the server gives. */
internal class MediationNetworkWrapperFactory(
    private val coroutineContexts: CoroutineContexts,
    private val networkInitializationService: NetworkInitializationService,
    private val consentRepository: CmpEnrichedConsentRepository,
    private val timeProvider: TimeProvider,
    private val userPropertiesRepository: UserPropertiesRepository,
    private val deviceInfoRepository: DeviceInfoRepository,
) {
    /**
     * Each call makes a new instance. A class that is missing, has no no-argument constructor or
     * is not a MediationNetwork throws here.
     */
    fun create(adapterClass: String) =
        MediationNetworkWrapper(adapterClass, Class.forName(adapterClass).getDeclaredConstructor().newInstance() as MediationNetwork)
}
