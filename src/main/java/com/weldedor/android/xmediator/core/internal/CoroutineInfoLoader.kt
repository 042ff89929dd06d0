/*
 * Sends the init settings, together with the init configuration, to the initialization pipeline
 * and hands back its answer; clockService is the only dependency readable from outside.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.domain.core.Either

/** Loads what the SDK's start needs from the ad server: the init response. */
internal class CoroutineInfoLoader(
    private val isTest: Boolean,
    private val isVerbose: Boolean,
    private val adsService: AdPreloadManager,
    private val loaderService: AdPreloadLoader,
    private val requestService: InitializationPipeline,
    val clockService: TimeProvider,
    private val networkService: NetworkInitializationService,
    private val settingsService: SettingsRepository,
    private val configService: InitConfiguration,
) {
    /**
     * Suspends until the pipeline answers; a failed request comes back as an HttpError on the
     * Error side.
     */
    suspend fun load(initSettings: InitSettings): Either<HttpError, InitResponse> = requestService.initialize(configService, initSettings)
}
