package com.weldedor.android.xmediator.core.internal

/** The app status that requests carry, with the networks that initialised as the mediation version. */
internal class InitializedNetworksProvider(private val networkInitializationService: NetworkInitializationService) : AppStatusProvider {
    override suspend fun get() = AppStatus(
        appId = XMediatorServices.requireApplication().packageName,
        isFirstSession = false,
        sessionId = SessionParamsRepository.getSessionId(),
        xmSdkVersion = InitConfiguration.SDK_VERSION,
        xmCoreSdkVersion = InitConfiguration.SDK_VERSION,
        mediationName = "xmediator",
        mediationVersion = networkInitializationService.initializedNetworks.joinToString(","),
    )
}
