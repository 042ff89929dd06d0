/*
 * Builds the request bodies for the first and follow-up waterfall calls from an ad load's state,
 * sends them through the api, and turns each HTTP response into a WaterfallResult.
 * requestWaterfall starts from an AdLoadResult and requestNextWaterfall from an AdLoadOutcome;
 * both pass the Retrofit Response to parseResponse together with the lifecycle info they read
 * first. Each call runs inside handleRequest, which produces the Either<HttpError,
 * WaterfallResult> result, while parseResponse reports a failed or empty response only by
 * throwing. XMediatorToggles flags decide how pre-init instances, refresh time and request caching
 * are handled.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.handleRequest
import retrofit2.Response
import java.util.Locale

/**
 * Keeps no mutable state besides api, and each call builds its request from scratch.
 */
internal class WaterfallRequestRepository(val api: WaterfallApi) : WaterfallRepository {

    /**
     * Shared by both request methods; the caller's AdRequestInfo is attached to the result
     * unchanged as waterfallRequest.
     */
    private fun parseResponse(
        adLifecycle: AdRequestInfo,
        response: Response<Waterfall>
    ): ResolvedWaterfall {
        val waterfall = response.body()
        // A non-2xx status and a 2xx response with no body both count as failure; the message
        // keeps the status code and reason, e.g. "500 - Internal Server Error".
        return if (response.isSuccessful.not() || waterfall == null) {
            // Thrown rather than returned, so the handleRequest block around each caller decides
            // how it becomes the Error side.
            throw IllegalStateException("${response.code()} - ${response.message()}")
        } else {
            // Null when the server sends no pre-init list; that null is passed on as
            // instancesToPreInit, which differs from an empty list.
            val preInitInstances = waterfall.instancesToPreInit?.map { it.toInstance() }
            // Unless legacy comparison is enabled, pre-init flagged instances that are already
            // in the pre-init list are left out of the waterfall.
            val waterfallInstances = waterfall.instances.map { it.toInstance() }.let { instances ->
                if (preInitInstances.isNullOrEmpty().not() && XMediatorToggles.ffiLegacyComparisonEnabled.not()) {
                    // An instance is removed only if it is flagged preInit and equal to an entry
                    // in the pre-init list; e.g. waterfall [A(preInit), B] with pre-init list [A]
                    // gives [B], while a preInit instance absent from the list stays.
                    instances.filter { !(it.preInit && preInitInstances.orEmpty().contains(it)) }
                } else {
                    instances
                }
            }
            // A refresh time or qualifier of 0 is treated as not set.
            val refreshTimeMillis = waterfall.refreshTime?.takeIf { it != 0L }
            // The qualifier falls back to 1 when it is missing or 0, so a refresh time is never
            // paired with a zero qualifier.
            val refreshQualifier = waterfall.refreshQualifier?.takeIf { it != 0L } ?: 1L

            // When limits are missing, maxNumberOfInstances falls back to -1 and loadingTimeout to
            // Long.MAX_VALUE; maxInstances is narrowed from Long with toInt().
            ResolvedWaterfall(
                availableAdapters = waterfall.availableAdapters,
                waterfallRequest = adLifecycle,
                waterfallInstances = waterfallInstances,
                instancesToPreInit = preInitInstances,
                maxNumberOfInstances = waterfall.limits?.maxInstances?.toInt() ?: -1,
                loadingTimeout = waterfall.limits?.loadingTimeout ?: Long.MAX_VALUE,
                refreshTime = if (XMediatorToggles.isAllowBannerDisableAutorefresh) {
                    // With the toggle on, a missing or zero refresh time turns refresh off; e.g.
                    // refreshTime 0 gives RefreshTimeDisabled, while 45000 gives
                    // RefreshTimeSeconds(45000, qualifier).
                    when (refreshTimeMillis) {
                        null -> RefreshTime.RefreshTimeDisabled
                        else -> {
                            RefreshTime.RefreshTimeSeconds(
                                time = refreshTimeMillis,
                                qualifier = refreshQualifier
                            )
                        }
                    }
                } else {
                    // With the toggle off, refresh cannot be turned off: a missing or zero time
                    // falls back to 30000, paired with the same qualifier.
                    RefreshTime.RefreshTimeSeconds(
                        time = refreshTimeMillis ?: 30000L,
                        qualifier = refreshQualifier
                    )
                },
                responseMetadata = waterfall.metadata,
                phase = waterfall.phase?.toPhase(),
                replaceBid = waterfall.replaceBid ?: false,
                cacheOptions = CacheOptions(waterfall.cacheKey),
            )
        }
    }

    /**
     * Builds the first request for a load, mostly by copying fields from AdLoadResult, adding the
     * price results and timing, then sends it and parses the response.
     */
    @Suppress("LongMethod")
    override suspend fun requestWaterfall(
        waterfallRequest: AdLoadResult
    ): Either<HttpError, ResolvedWaterfall> {
        return handleRequest {
            // Read once so the same AdRequestInfo feeds elapsedTimeMs, requestType and the parsed
            // result; elapsedTimeMs is finalElapsedMs when set, otherwise now minus startTimeMs,
            // e.g. start 1000 and now 1350 give 350.
            val lifecycleInfo = waterfallRequest.adLifecycle
            val request = InitialWaterfallRequest(
                placement = waterfallRequest.placementId,
                adFormat = AdFormatMapper.from(waterfallRequest.adType),
                sessionAdFormat = SessionAdFormatMapper.from(waterfallRequest.adType),
                initRequestId = waterfallRequest.initRequestId,
                requestId = waterfallRequest.requestId,
                is_test_enabled = waterfallRequest.testMode.value,
                ad_networks_to_prebid = waterfallRequest.prebidEnabled,
                ad_networks_to_exclude = waterfallRequest.excludeEnabled,
                capabilities = waterfallRequest.capabilities,
                instances_with_prices_and_adm = waterfallRequest.priceResults.run {
                    // Server-side price results give one entry per network with no instance id,
                    // type or price; when a result failed, extras becomes an empty map,
                    // time_spent_ms null and errors the mapped message. These entries come before
                    // the instance entries in the list that is sent.
                    val fromNetworks = serverResults.map { networkWithPriceResult ->
                        val networkPriceResult = networkWithPriceResult.result
                        NetworkPriceInfo(
                            networkType = networkWithPriceResult.network.name,
                            instanceId = null,
                            instanceType = null,
                            price = null,
                            extras = when (networkPriceResult) {
                                is Either.Success -> networkPriceResult.value.extras
                                is Either.Error -> mapOf()
                            },
                            time_spent_ms = when (networkPriceResult) {
                                is Either.Success -> networkWithPriceResult.timeSpent.millis
                                is Either.Error -> null
                            },
                            errors = when (networkPriceResult) {
                                is Either.Success -> null
                                is Either.Error -> ErrorMapper.toErrorMessage(networkPriceResult.error)
                            }
                        )
                    }
                    // Client-side entries carry instance id, bid type and price; unlike the
                    // network entries, time_spent_ms is sent even when the price request failed.
                    // Lowercasing with Locale.US keeps the bid type name the same whatever the
                    // device locale.
                    val fromInstances = clientResults.map { instanceWithPriceResult ->
                        val instancesPriceResult = instanceWithPriceResult.result
                        NetworkPriceInfo(
                            networkType = instanceWithPriceResult.instance.name,
                            instanceId = instanceWithPriceResult.instance.configuration.instanceId,
                            instanceType = instanceWithPriceResult.instance.configuration.bidType?.name?.lowercase(Locale.US),
                            price = when (instancesPriceResult) {
                                is Either.Success -> instancesPriceResult.value.price
                                is Either.Error -> null
                            },
                            extras = when (instancesPriceResult) {
                                is Either.Success -> instancesPriceResult.value.extras
                                is Either.Error -> mapOf()
                            },
                            time_spent_ms = instanceWithPriceResult.timeSpent.millis,
                            errors = when (instancesPriceResult) {
                                is Either.Success -> null
                                is Either.Error -> ErrorMapper.toErrorMessage(instancesPriceResult.error)
                            }
                        )
                    }

                    (fromNetworks + fromInstances)
                },
                device = waterfallRequest.deviceData.run {
                    DeviceInfoMapper.from(this)
                },
                appStatus = AppStatusInfo(
                    appId = waterfallRequest.appStatus.appId,
                    isFirstSession = waterfallRequest.appStatus.isFirstSession,
                    sessionId = waterfallRequest.appStatus.sessionId,
                    xmSdkVersion = waterfallRequest.appStatus.xmSdkVersion,
                    xmCoreSdkVersion = waterfallRequest.appStatus.xmCoreSdkVersion,
                    mediationName = waterfallRequest.appStatus.mediationName,
                    mediationVersion = waterfallRequest.appStatus.mediationVersion
                ),
                requestedSize = waterfallRequest.bannerSize?.run {
                    SizeInfo(width = width, height = height)
                },
                userProperties = mutableMapOf<String, Any>().apply {
                    // app_user_id is set only for a non-null, non-blank user id; putAll runs
                    // afterwards, so a custom property with the key app_user_id replaces it.
                    val userProperties = waterfallRequest.userProperties
                    val userId = userProperties.userId
                    if (!userId.isNullOrBlank()) {
                        this["app_user_id"] = userId
                    }
                    putAll(userProperties.customProperties.all)
                },
                customProperties = waterfallRequest.customProperties.all,
                consent = ConsentMapper.from(waterfallRequest.consentData),
                lifetimeStats = waterfallRequest.lifetimeStats.report.run {
                    // Durations are truncated to whole seconds, e.g. 90.7 s is sent as 90.
                    LifetimeStats(
                        uptimeSeconds = sinceLifecycleStart.inWholeSeconds,
                        audioSpeakerOnSeconds = speakerVolumeTurnedOn.inWholeSeconds,
                        interactions = interactions
                    )
                },
                requestTiming = RequestTiming(
                    opportunityReport = null,
                    null,
                    elapsedTimeMs = lifecycleInfo.finalElapsedMs
                        ?: (lifecycleInfo.adLifecycleTimeProvider.now() - lifecycleInfo.startTimeMs),
                    requestType = lifecycleInfo.loadAttemptId
                ),
                appState = AppStateMapper.from(waterfallRequest.appStateData),
                impressionState = ImpressionMapper.from(waterfallRequest.impressionData)
            )
            // The URL and headers come from the built request itself, and the response is parsed
            // against the lifecycle captured above.
            api.fetchWaterfall(request, request.requestUrl(), request.requestHeaders()).run {
                parseResponse(lifecycleInfo, this)
            }
        }
    }

    /**
     * Builds the follow-up request from an AdLoadOutcome by reporting what the previous load
     * produced: instance results, the last loaded instance, errors, deferred and discarded cached
     * instances, and the current phase.
     */
    @Suppress("LongMethod")
    override suspend fun requestNextWaterfall(
        nextWaterfallRequest: AdLoadOutcome
    ): Either<HttpError, ResolvedWaterfall> {
        return handleRequest {
            // This lifecycle goes into the parsed result, while elapsedTimeMs and requestType are
            // taken from lastLoadResult.adLifecycle instead.
            val lifecycleInfo = nextWaterfallRequest.adLifecycle
            val request = NextWaterfallRequest(
                placement = nextWaterfallRequest.placementId,
                adFormat = AdFormatMapper.from(nextWaterfallRequest.adType),
                sessionAdFormat = SessionAdFormatMapper.from(nextWaterfallRequest.adType),
                initRequestId = nextWaterfallRequest.initRequestId,
                requestId = nextWaterfallRequest.requestId,
                sessionId = nextWaterfallRequest.lastLoadResult.sessionId,
                ad_networks_to_prebid = nextWaterfallRequest.prebidEnabled,
                ad_networks_to_exclude = nextWaterfallRequest.excludeEnabled,
                ad_networks_with_bids = nextWaterfallRequest.lastLoadResult.instanceResults
                    .run(ErrorMapper::toInstanceResults),
                ad_networks_with_bids_or_prebid = nextWaterfallRequest.lastLoadResult.lastLoadedInstance
                    ?.run(ErrorMapper::toInstanceResult),
                customProperties = nextWaterfallRequest.customProperties.all,
                userProperties = mutableMapOf<String, Any>().apply {
                    // Same merge as the first request: custom properties are added after
                    // app_user_id and replace it when the key is the same.
                    val userProperties = nextWaterfallRequest.userProperties
                    val userId = userProperties.userId
                    if (!userId.isNullOrBlank()) {
                        this["app_user_id"] = userId
                    }
                    putAll(userProperties.customProperties.all)
                },
                is_test = nextWaterfallRequest.testMode.value,
                device = nextWaterfallRequest.deviceData.run {
                    DeviceInfoMapper.from(this)
                },
                impressionResult = nextWaterfallRequest.impressionResult,
                errors = nextWaterfallRequest.lastLoadResult.errors ?: mapOf(),
                deferredAdNetworksToExclude = nextWaterfallRequest.lastLoadResult.deferredInstanceResults
                    .run(ErrorMapper::toInstanceResults),
                lifetimeStatsInfo = nextWaterfallRequest.lastLoadResult.lifetimeStatsInfo.value,
                permissions = nextWaterfallRequest.lastLoadResult.permissions.value,
                consent = ConsentMapper.from(nextWaterfallRequest.consentData),
                requestTiming = RequestTiming(
                    opportunityReport = nextWaterfallRequest.adOpportunityReport?.run {
                        // The two durations are sent as whole milliseconds and stay null when
                        // absent; the report itself is null when the outcome has none.
                        OpportunityReport(
                            opportunityConsumed = opportunityConsumed,
                            lifetimeConsumed = lifetimeConsumed,
                            reason = reason,
                            lastOpportunityMs = lastOpportunityMs?.inWholeMilliseconds,
                            lifetimeTimeMs = lifetimeTimeMs?.inWholeMilliseconds
                        )
                    },
                    null,
                    elapsedTimeMs = nextWaterfallRequest.lastLoadResult.adLifecycle.run {
                        // Same elapsed-time rule as the first request, but applied to the previous
                        // load's lifecycle.
                        finalElapsedMs ?: (adLifecycleTimeProvider.now() - startTimeMs)
                    },
                    requestType = nextWaterfallRequest.lastLoadResult.adLifecycle.loadAttemptId
                ),
                lifetimeStats = nextWaterfallRequest.lifetimeStats.report.run {
                    LifetimeStats(
                        uptimeSeconds = sinceLifecycleStart.inWholeSeconds,
                        audioSpeakerOnSeconds = speakerVolumeTurnedOn.inWholeSeconds,
                        interactions = interactions
                    )
                },
                phaseInfo = PhaseInfo(
                    current_phase = nextWaterfallRequest.phase.value
                ),
                discarded = nextWaterfallRequest.discardedCachedInstances?.map { discardedInstance ->
                    DiscardedInstance(
                        instance = discardedInstance.instance,
                        state = discardedInstance.state,
                        discard_reason = discardedInstance.discardReason
                    )
                },
                appState = AppStateMapper.from(nextWaterfallRequest.appStateData),
                impressionState = ImpressionMapper.from(nextWaterfallRequest.impressionData),
                cacheOptions = if (XMediatorToggles.requestsCachingEnabled) {
                    // Sent only while request caching is toggled on; bypass carries the outcome's
                    // cache key, or null when the outcome has no cache options.
                    CacheRequestOptions(
                        bypass = nextWaterfallRequest.cacheOptions?.cacheKey
                    )
                } else {
                    null
                },
            )
            // Uses the next-waterfall endpoint but the same parseResponse path, so its failures
            // surface just as the first request's do.
            api.fetchNextWaterfall(request, request.requestUrl(), request.requestHeaders()).run {
                parseResponse(lifecycleInfo, this)
            }
        }
    }
}
