/*
 * Starts SDK initialization. initialize gathers the shared services into an initialization
 * environment, wraps the caller's completion and mediation listeners in callbacks tied to the
 * given Initializer, and launches the work on a new IO-dispatcher scope. Inside that coroutine the
 * advertising id is loaded first, when the activity is still alive, and put into the info
 * registry. Only then does the environment run the initialization steps. Each Initializer carries
 * a State holding progress flags and the latest results.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.utils.logging.AppLifecycleLogger
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class Initializer {

    companion object {
        @JvmStatic
        internal suspend fun fetchAdvertisingId(activity: Activity, initializer: Initializer) {
            val application = activity.applicationContext as Application
            val advertisingIdSource = AdvertisingIdSource()

            // withContext suspends until the load finishes on the IO dispatcher, so the registry
            // is written only once the value is available.
            val advertisingId = withContext(Dispatchers.IO) {
                advertisingIdSource.load(application)
            }
            InfoRegistry.put(DeviceInfoKeys.nameOf(DeviceInfoKey.ADS_IFA) to advertisingId, InfoLevel.LOW)
        }

        @JvmStatic
        fun initialize(
            initializer: Initializer,
            activity: Activity,
            initSettings: InitSettings,
            completion: (InitResult) -> Unit,
            mediationListener: (MediationResult) -> Unit
        ) {
            val settings = XMediatorServices.settingsLazy.value
            val dispatchers = XMediatorServices.dispatchersLazy.value
            val coroutineInfoLoader = CoroutineInfoLoader(
                isTest = initSettings.test,
                isVerbose = initSettings.verbose,
                adsService = XMediatorServices.adsLazy.value,
                loaderService = XMediatorServices.loaderLazy.value,
                requestService = XMediatorServices.requestLazy.value,
                clockService = XMediatorServices.clockLazy.value,
                networkService = XMediatorServices.networkLazy.value,
                settingsService = XMediatorServices.settingsLazy.value,
                configService = XMediatorServices.configLazy.value,
            )
            val application = activity.application
            // Only a weak reference is kept, so the launched coroutine does not keep the activity
            // alive. If the activity has been collected by the time the coroutine runs, the
            // advertising id step is skipped.
            val weakActivity = WeakReference(activity)
            // A new scope is made on each call. The same scope is handed to the environment and
            // also runs the launched work.
            val scope = CoroutineScope(dispatchers.getIO())
            val initEnvironment = InitEnvironment(
                settings,
                dispatchers,
                coroutineInfoLoader,
                XMediatorServices.sharedExtrasLazy.value,
                XMediatorServices.storageLazy.value,
                application,
                weakActivity,
                XMediatorServices.gdprService(),
                XMediatorServices.trackerLazy.value,
                XMediatorServices.networkLazy.value,
                scope,
                XMediatorServices.testingToolsServiceLazy.value,
                XMediatorServices.resolverLazy.value,
                AdMediationService(
                    XMediatorServices.scopeLazy.value,
                    XMediatorServices.eventViewerRepositoryLazy.value,
                    XMediatorServices.launchStatsServiceLazy.value,
                    XMediatorServices.waterfallResponseMapperLazy.value,
                    XMediatorServices.remoteConfigApi,
                    XMediatorServices.adsLazy.value,
                    XMediatorServices.networkLazy.value,
                    XMediatorServices.loaderLazy.value,
                    XMediatorServices.requestLazy.value,
                    initSettings.test,
                    initSettings.verbose,
                    XMediatorServices.clockLazy.value,
                    XMediatorServices.configLazy.value,
                ),
                AppLifecycleLogger(),
                XMediatorServices.appLaunchTrackerLazy.value,
                XMediatorServices.lifecycleLazy.value,
                XMediatorServices.sessionLazy.value,
                XMediatorServices.appMetadataProviderLazy.value,
                XMediatorServices.shakeDetectorLazy.value,
                XMediatorServices.debuggingLazy.value,
                XMediatorServices.adsLazy.value,
                XMediatorServices.adActivityTrackerLazy.value,
                XMediatorServices.shakeDetectorLazy.value,
                application.sdkDataStore,
                XMediatorServices.configLazy.value,
                XMediatorServices.testingToolsServiceLazy.value,
                XMediatorServices.adTypeSizePolicyLazy.value,
                XMediatorServices.queueLazy.value,
                XMediatorServices.networkStatusServiceLazy.value
            )

            val initCallback = InitCallback(initializer, completion)
            val mediationCallback = MediationCallback(initializer, mediationListener)

            scope.launch {
                weakActivity.get()?.let { fetchAdvertisingId(it, initializer) }
                // Runs after the advertising id step, so the id is already in the registry when
                // initialization begins. If loading the id throws, the coroutine ends before this
                // step.
                initEnvironment.runInitialization(initSettings, initCallback, mediationCallback)
            }
        }
    }

    /**
     * Per-Initializer state. The two flags are atomic, so they can be checked and set from
     * different threads, while the id and result fields are plain vars.
     */
    internal class State {
        var advertisingId: String? = null
        val isInitializing = AtomicBoolean(false)
        val isInitialized = AtomicBoolean(false)
        var mediationResult: MediationResult? = null
        var successResult: InitResult.Success? = null
    }

    internal val state = State()
}
