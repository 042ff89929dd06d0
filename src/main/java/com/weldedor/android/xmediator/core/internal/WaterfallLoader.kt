package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.weldedor.android.xmediator.core.di.NotifiedEcpmService

/**
 * Resolves a load: requests the waterfall, waits for the networks' initialisation, loads the
 * instances in order through [bannerController], and reports each waterfall's result. When no
 * instance fills and the response names a phase, the next waterfall is requested and loaded the
 * same way; a failed request ends the load as a request failure.
 */
internal class WaterfallLoader(
    private val placementId: String,
    private val loadAdBuilder: LoadAdBuilder,
    private val waterfallRepository: WaterfallRepository,
    private val coroutineContexts: CoroutineContexts,
    private val timeProvider: TimeProvider,
    private val networkInitializationService: NetworkInitializationService,
    private val uuid: String,
    private val loadResultNotifier: LoadResultNotifier,
    private val adType: AdType,
    private val notifiedEcpmService: NotifiedEcpmService,
    private val toggles: XMediatorToggles,
    private val bannerController: BannerController,
    private val waterfallLoadedFactory: WaterfallLoadedFactory,
    private val networkInitializationWaiter: NetworkInitializationWaiter,
) : WaterfallResolver {

    override suspend fun invoke(adRequestInfo: AdRequestInfo, bids: BidResults, customProperties: CustomProperties): Either<LoadFailure, WaterfallResult> {
        val request = loadAdBuilder.loadAd(adRequestInfo, bids, customProperties, emptyMap())
        var response = waterfallRepository.requestWaterfall(request)
        networkInitializationWaiter.await()
        while (true) {
            val waterfall = when (val current = response) {
                is Either.Error -> return Either.Error(LoadFailure.RequestFailure(current.error))
                is Either.Success -> current.value
            }
            val (loadResult, winner) = bannerController.load(adRequestInfo, placementId, waterfall)
            loadResult.lastLoadedInstance?.let { loadResultNotifier.onInstanceLoaded(it, loadResult) }
            loadResultNotifier.notifyLoadResult(loadResult)
            if (winner != null) return Either.Success(waterfallLoadedFactory.create(winner, loadResult))
            if (waterfall.phase == null) return Either.Error(LoadFailure.NoFillFailure(loadResult))
            val outcome = loadAdBuilder.loadAdWithResult(loadResult, request, bids, customProperties, emptyMap())
            response = waterfallRepository.requestNextWaterfall(outcome)
        }
    }
}
