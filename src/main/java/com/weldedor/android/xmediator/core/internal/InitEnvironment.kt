/*
 * Runs the SDK start in order: it marks init as started, loads the init answer, initialises the
 * networks the answer names, and reports the results. On failure, network initialisation still
 * runs with empty lists, and only the init callback fires. On success, the session id is stored
 * before any network starts. Each network's adapter is resolved through the caching provider when
 * first used, and takes the server's name for it. The init result is reported before the mediation
 * result.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.logging.AppLifecycleLogger
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.OneShakeDetector
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.TestingToolsService
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope

/**
 * Everything the SDK's start works with. [runInitialization] sends the init request, keeps the
 * session it opens, initialises the networks the answer names, and reports both results.
 */
internal class InitEnvironment(
    private val settings: SettingsRepository,
    private val dispatchers: CoroutineDispatchers,
    private val coroutineInfoLoader: CoroutineInfoLoader,
    private val sharedExtras: SharedExtras,
    private val storage: AppDataRepository,
    private val application: Application,
    private val weakActivity: WeakReference<Activity>,
    private val gdprService: CmpConsentSynchronizer,
    private val tracker: AppStartMonitor,
    private val network: NetworkInitializationService,
    private val scope: CoroutineScope,
    private val debug: TestingToolsService,
    private val resolver: CachingMediationNetworkWrapperProvider,
    private val adMediationService: AdMediationService,
    private val appLifecycleLogger: AppLifecycleLogger,
    private val appLaunchTracker: AppLaunchTracker,
    private val lifecycle: ForegroundTracker,
    private val session: SessionRepository,
    private val appMetadataProvider: AppMetadataProvider,
    private val gesture: OneShakeDetector,
    private val debugging: DebuggingSuiteRepository,
    private val ads: AdPreloadManager,
    private val adActivityTracker: AdActivityTracker,
    private val gestureDetector: OneShakeDetector,
    private val dataStore: SharedPreferences,
    private val config: InitConfiguration,
    private val testingTools: TestingToolsService,
    private val adTypeSizePolicy: AdTypeSizePolicy,
    private val queue: ThrottledEventQueue,
    private val networkStatusService: NetworkStatusService,
) {
    suspend fun runInitialization(initSettings: InitSettings, initCallback: InitCallback, mediationCallback: MediationCallback) {
        // Sets isInitializing before the request is awaited, so the flag is already true while the
        // request is pending.
        initCallback.started()
        appLifecycleLogger.log("init request for ${config.packageName}")
        // An Either.Error carries the request's error into the failure result, and an
        // Either.Success carries the parsed answer.
        when (val response = coroutineInfoLoader.load(initSettings)) {
            is Either.Error -> {
                // No network starts; the loads that wait for the networks go on without them.
                network.initialize(emptyList(), emptyList(), application, weakActivity)
                // Only the init callback fires on this path. The mediation callback is not
                // invoked.
                initCallback(InitResult.Failure(response.error))
            }
            is Either.Success -> {
                val answer = response.value
                // Stored before the networks are initialised, so reads of startSessionId during
                // that step already get this session.
                SessionParamsRepository.startSessionId = answer.sessionId
                // A null network list in the answer means there are no networks, not an error.
                val networks = answer.networks.orEmpty()
                appLifecycleLogger.log("initializing ${networks.map { it.name }}")
                // Every network gets the same extra parameter: for example, "test" is "true" when
                // the settings ask for test mode.
                val extraParams = mapOf("test" to initSettings.test.toString())
                // Both lists are built from the same networks in the same order, so the nth
                // context and the nth params describe one network. The adapter lambda runs only
                // when InitContext.network is first read.
                val result = network.initialize(
                    networks.map { InitContext({ resolver.get(it.adapter).apply { name = it.name } }, coroutineInfoLoader.clockService, XMediatorServices.getMetricsCollector(), extraParams) },
                    networks.map { InitParams(it.name, it.params.orEmpty()) },
                    application,
                    weakActivity,
                )
                // The success carries the answer's session id and is reported before the mediation
                // callback.
                initCallback(InitResult.Success(answer.sessionId))
                // Gets whatever network.initialize returned for these networks.
                mediationCallback(result)
            }
        }
    }
}
