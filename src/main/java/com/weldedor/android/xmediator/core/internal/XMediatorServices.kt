/*
 * Builds and holds the SDK's internal object graph as one process-wide object, wiring
 * repositories, HTTP clients, schedulers, consent, preload and debugging tools together.
 * initialize must run first: it stores the Application, app key and client version and builds the
 * OkHttpClient. Most other members are lazy and reach requireApplication, appKey or okHttpClient
 * when first touched, so touching them earlier throws. A lazy property may use one declared
 * further down, because each initializer runs only on first access and pulls in its own
 * dependencies then. The create* methods run once per ad and combine fresh per-ad objects with
 * these shared instances, reading feature toggles at call time.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.HostSupplier
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.logging.service.LoggersFactory
import com.drabenex.xmediator.core.utils.short
import com.google.gson.Gson
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventPayloadFactory
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action.SaveViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.infrastructure.repository.InMemoryEventViewerRepository
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.SelectedNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.infrastructure.DataStoreSelectedNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.report.infrastructure.InMemoryNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.ImageDownloader
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusMapperService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.DebuggingSuiteRepositoryDefault
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.OneShakeDetector
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.CacheNetworkStatusMapperService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.HeliumAdaptersNetworkStatusProvider
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.MetaViaAdMobNetworkStatusProvider
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.NetworkStatusProvider
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.ReflectionNetworkStatusMapperService
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.TestingToolsService
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.infrastructure.DefaultTestingToolsRepository
import com.weldedor.android.xmediator.core.di.DIComponent
import com.weldedor.android.xmediator.core.domain.context.ToggleableActivityProvider
import java.lang.ref.WeakReference
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.Interceptor
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Service locator for the SDK's internal dependencies.
 * Most dependencies are created lazily on first access.
 */
object XMediatorServices {

    // ========== INFRASTRUCTURE ==========
    private var application: Application? = null
    /**
     * Lateinit and assigned only by initialize. isInitialized checks this field, and
     * initConfiguration and the request headers interceptor read it, so using them before
     * initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var appKey: String
    private var clientVersion: String? = null
    private var isTestMode = false
    /**
     * Built in initialize. Both Retrofit instances capture whichever client exists when they are
     * first built, so a later initialize call creates a new client that an already built Retrofit
     * does not use.
     */
    private lateinit var okHttpClient: OkHttpClient
    /**
     * Internal lateinit that initialize does not assign. It must be set from outside before
     * adPreloadManager, bidsProvider or createBannerController is used, or access throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var activityProvider: ToggleableActivityProvider

    /**
     * Created eagerly. initConfiguration reads its extras on first access, and
     * ReflectionNetworkStatusMapperService also receives it.
     */
    internal val sharedExtras = SharedExtras()
    private val adTypeSizePolicy = AdTypeSizePolicy(SizeRules())
    /**
     * One eager instance passed to debuggingSuiteRepository, testingToolsService and
     * networkStatusService, so all three work on the same repository object.
     */
    private val networkRepository: InMemoryNetworkRepository = InMemoryNetworkRepository()

    @get:JvmName("imageDownloaderInstance")
    private val imageDownloader: ImageDownloader by lazy { ImageDownloader() }
    /**
     * Shares the single consentStore with cmpEnrichedConsentRepository. consentStore is declared
     * below, which works because both are lazy and resolve only on first access.
     */
    internal val consentUpdater by lazy { ConsentUpdater(ConsentDefaults, consentStore) }
    private val deviceInfoDataSource by lazy { DeviceInfoDataSource() }
    private val deviceInfoRepository by lazy { DeviceInfoRepository(deviceInfoDataSource) }
    private val consentStore by lazy { ConsentStore(0) }
    /**
     * Uses the Application both directly and through CmpPreferencesReader, so first use before
     * initialize throws IllegalStateException.
     */
    private val cmpDataSource by lazy {
        val application = requireApplication()
        CmpDataSource(application, CmpPreferencesReader(application), CmpStringParser(), CmpDataMapper())
    }
    private val cmpEnrichedConsentRepository by lazy { CmpEnrichedConsentRepository(consentStore, cmpDataSource) }
    internal val cmpConsentSynchronizer by lazy { CmpConsentSynchronizer(cmpDataSource, cmpEnrichedConsentRepository) }
    private val throttledEventQueue by lazy {
        ThrottledEventQueue(ThrottledExecutor(coroutineContexts.defaultDispatcher, 200L))
    }

    /**
     * Read from the Application once and cached. appVersionName and initConfiguration both use it.
     */
    private val packageName: String by lazy { requireApplication().packageName }
    /**
     * Returns an empty string both when versionName is null and when the package lookup throws, so
     * this value is never null.
     */
    private val appVersionName: String by lazy {
        try {
            val packageManager = requireApplication().packageManager
            packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Captures appKey, packageName, appVersionName, clientVersion and the extras once, on first
     * access, and logs the extras at that moment. It is never rebuilt, so values stored by a later
     * initialize call do not reach it. Reading it before initialize throws on appKey.
     */
    private val initConfiguration by lazy {
        val key = appKey
        val name = packageName
        val version = appVersionName
        val extras = sharedExtras.extras
        XMediatorLogger.info(Category.initExtras) { extras.toString() }
        InitConfiguration(key, name, version, clientVersion, extras)
    }
    private val eventViewerSettingsRepository by lazy { EventViewerSettingsRepository(requireApplication().sdkDataStore) }
    private val selectedNetworkRepository: SelectedNetworkRepository by lazy {
        DataStoreSelectedNetworkRepository(requireApplication().sdkDataStore)
    }
    /**
     * Shared CoroutineContexts instance used by most services here. Several other members
     * construct their own CoroutineContexts() instead.
     */
    internal val coroutineContexts by lazy { CoroutineContexts() }
    private val networkInitializationService by lazy {
        NetworkInitializationService(CoroutineContexts().backgroundContext(), null, refreshScheduler)
    }
    @get:JvmName("timeProviderInstance")
    private val timeProvider by lazy { TimeProvider() }
    private val systemTimeProvider by lazy { SystemTimeProvider() }

    // Batched event delivery only exists while the toggle is on
    private val batchEventsSender by lazy {
        if (!XMediatorToggles.batchNotificationsEnabled) {
            null
        } else {
            BatchEventsSender(
                BackoffDefaults.batchConfig.batchSettings,
                BatchEventsRemoteDataSource(batchEventsApi),
                BatchEventsPayloadFactory(initConfiguration),
                SystemTimeProvider(),
                RetryTimer(),
                coroutineContexts,
            )
        }
    }
    private val appLaunchTracker by lazy { AppLaunchTracker(requireApplication(), timeProvider) }
    /**
     * Both Application arguments come from requireApplication. Building it also builds
     * elapsedTimeCalculator.
     */
    internal val appDataRepository by lazy {
        AppDataRepository(requireApplication(), requireApplication().sdkDataStore, elapsedTimeCalculator)
    }
    private val advertisingIdSource by lazy { AdvertisingIdSource() }
    private val advertisingIdRepository by lazy { AdvertisingIdRepository(advertisingIdSource) }
    internal val userDataRepository by lazy { UserDataRepository(userInfoProvider) }
    private val elapsedTimeCalculator by lazy { ElapsedTimeCalculator(timeProvider) }
    internal val coroutineScope by lazy { CoroutineScope(CoroutineContexts().scopeContext) }
    private val settingsRepository by lazy {
        SettingsRepository(SettingsDataStore(requireApplication().sdkDataStore, Gson()))
    }
    internal val launchStatsService by lazy {
        LaunchStatsService(LaunchStatsFactory(elapsedTimeCalculator, appLaunchTracker), advertisingIdRepository)
    }
    internal val appStartMonitor by lazy {
        AppStartMonitor(requireApplication(), advertisingIdRepository, LaunchStatsReporter(elapsedTimeCalculator, appLaunchTracker))
    }
    internal val launchStatsProvider by lazy { LaunchStatsProvider(elapsedTimeCalculator, appLaunchTracker) }
    /**
     * One wrapper provider shared by every BidsProvider from bidsProvider and every
     * BannerRequest from createBannerController, so all of them go through the same
     * MediationNetworkWrapperCache.
     */
    private val cachingMediationNetworkWrapperProvider by lazy {
        CachingMediationNetworkWrapperProvider(
            MediationNetworkWrapperCache(),
            MediationNetworkWrapperFactory(
                coroutineContexts,
                networkInitializationService,
                cmpEnrichedConsentRepository,
                timeMeasurementTimeProvider,
                userPropertiesRepository,
                deviceInfoRepository,
            ),
        )
    }

    private val hostSwitchingStore by lazy { HostSwitchingStore(requireApplication().sdkDataStore) }
    /**
     * The toggle is read once, when retrofit's initializer first reaches this property, and the
     * choice then holds for the process. HostSelector pings through pingApi, which is built from
     * retrofitFallback.
     */
    private val hostInterceptor: Interceptor by lazy {
        if (XMediatorToggles.hostSwitchingEnabled) {
            HostInterceptor(HostSelector(HostRepository(hostSwitchingStore), PingService(pingApi), coroutineContexts))
        } else {
            PassThroughInterceptor()
        }
    }

    // Registers the request interceptors before the main Retrofit instance is built
    internal val retrofit: Retrofit by lazy {
        RequestInterceptorRegistry.register(hostInterceptor)
        RequestInterceptorRegistry.register(ResponseStatusInterceptor())
        RequestInterceptorRegistry.register(RetryInterceptor(0))
        RequestInterceptorRegistry.register(
            RequestHeadersInterceptor(appKey, userPropertiesRepository, deviceInfoRepository, userInfoProvider, BackoffDefaults)
        )
        val retrofitBuilder = Retrofit.Builder()
            .baseUrl(HostSupplier.getHost())
            .addConverterFactory(GsonConverterFactory.create())

        retrofitBuilder.client(okHttpClient).build()
    }

    // Retrofit without the extra interceptors, used for pinging hosts
    internal val retrofitFallback: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(HostSupplier.getHost())
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
    }
    /**
     * Each API proxy is created once from retrofit, so whichever of them is touched first triggers
     * the interceptor registration in retrofit's initializer.
     */
    private val initializationApi by lazy { retrofit.create(InitializationApi::class.java) }
    private val waterfallApi by lazy { retrofit.create(WaterfallApi::class.java) }
    private val batchEventsApi by lazy { retrofit.create(BatchEventsApi::class.java) }
    private val notifierApi by lazy { retrofit.create(NotifierApi::class.java) }
    internal val remoteConfigApi by lazy { retrofit.create(RemoteConfigApi::class.java) }
    private val pingApi by lazy { retrofitFallback.create(PingApi::class.java) }

    private val userPropertiesRepository by lazy { UserPropertiesRepository(requireApplication().sdkDataStore) }
    private val eventIdGenerator by lazy { EventIdGenerator() }
    internal val initializationPipeline by lazy {
        InitializationPipeline(initializationApi, ApplicationInfo(requireApplication()), eventIdGenerator)
    }
    private val userConsentStore by lazy { UserConsentStore(requireApplication().consentDataStore, eventIdGenerator) }

    private val circuitBreakerRepository by lazy { DataStoreCircuitBreakerRepository(requireApplication().sdkDataStore) }
    /**
     * Nullable and read from the repository once, then cached. circuitBreakerWaterfallRepository
     * is built from this cached value.
     */
    private val circuitBreaker by lazy { circuitBreakerRepository.getCircuitBreaker() }
    private val foregroundTracker by lazy { ForegroundTracker() }
    private val waterfallResponseMapper by lazy { WaterfallResponseMapper() }
    /**
     * Plain path: WaterfallPipeline gets waterfallApi directly, with the same mapper passed for
     * both mapper parameters.
     */
    private val waterfallRepository by lazy {
        WaterfallRequestRepository(
            WaterfallPipeline(waterfallApi, waterfallResponseMapper, waterfallResponseMapper, refreshScheduler)
        )
    }
    /**
     * Null when no circuit breaker is stored. Otherwise requests go through
     * NetworkWaterfallSource, together with the breaker and the user consent store, instead of
     * straight to waterfallApi.
     */
    private val circuitBreakerWaterfallRepository by lazy {
        circuitBreaker?.let { breaker ->
            WaterfallRequestRepository(
                WaterfallPipeline(
                    NetworkWaterfallSource(waterfallApi, userConsentStore, coroutineContexts, breaker),
                    waterfallResponseMapper,
                    waterfallResponseMapper,
                    refreshScheduler,
                )
            )
        }
    }
    private val adEventsPublisher by lazy { AdEventsPublisher(throttledEventQueue) }
    private val placementStatsTracker by lazy { PlacementStatsTracker() }
    internal val placementStatsReporter by lazy { PlacementStatsReporter(placementStatsTracker) }
    private val adPreloadLoader by lazy {
        // Chosen once, on first access. With the toggle on and a breaker stored, every later
        // preload uses the breaker repository. The !! expects getCircuitBreaker to return a
        // breaker whenever hasCircuitBreaker is true, and throws NullPointerException otherwise.
        val repository = if (XMediatorToggles.isCircuitBreakerEnabled && circuitBreakerRepository.hasCircuitBreaker()) {
            circuitBreakerWaterfallRepository!!
        } else {
            waterfallRepository
        }
        AdPreloadLoader(
            repository,
            coroutineContexts,
            timeMeasurementTimeProvider,
            networkInitializationService,
            initConfiguration,
            userInfoProvider,
            deviceInfoRepository,
            initializedNetworksProvider,
            cmpEnrichedConsentRepository,
            sessionRepository,
            adEventsPublisher,
            throttledEventQueue,
            placementStatsTracker,
        )
    }
    /**
     * Needs activityProvider to be assigned already. Building it also builds adPreloadLoader and
     * settles that loader's waterfall repository choice.
     */
    private val adPreloadManager by lazy {
        val application = requireApplication()
        val loader = adPreloadLoader
        val publisher = adEventsPublisher
        val tracker = foregroundTracker
        AdPreloadManager(application, PreloadDefaults, activityProvider, publisher, loader, tracker)
    }
    private val notifierRepository by lazy { NotifierRepository(notifierApi, RetryTimer(), CoroutineContexts()) }
    private val userInfoProvider by lazy { DefaultUserInfoProvider(userPropertiesRepository, consentStatusProvider) }
    private val initializedNetworksProvider by lazy { InitializedNetworksProvider(networkInitializationService) }
    private val adActivityTracker by lazy {
        AdActivityTracker(coroutineContexts, foregroundTracker, requireApplication())
    }
    /**
     * The first createAdController call builds this factory, and with it adPreloadManager and
     * adPreloadLoader.
     */
    private val adPreloadContextFactory by lazy {
        AdPreloadContextFactory(coroutineContexts, adEventsPublisher, adPreloadManager)
    }
    /**
     * One scheduler shared by networkInitializationService, both waterfall pipelines and
     * sessionRepository.
     */
    private val refreshScheduler by lazy {
        RefreshScheduler(RetryTimer(), SystemTimeProvider(), AppVisibilityState(), coroutineContexts)
    }
    @get:JvmName("metricsCollectorInstance")
    private val metricsCollector by lazy { MetricsCollector() }
    internal val shakeDetector by lazy { OneShakeDetector(requireApplication()) }
    internal val appMetadataProvider by lazy { AppMetadataProvider(requireApplication()) }

    // debuggingTools section
    private val debuggingSuiteRepository: DebuggingSuiteRepository by lazy {
        DebuggingSuiteRepositoryDefault(networkRepository)
    }
    private val eventViewerRepository by lazy { InMemoryEventViewerRepository() }
    internal val testingToolsService by lazy {
        TestingToolsService(networkRepository, DefaultTestingToolsRepository())
    }
    internal val getSelectedNetwork by lazy {
        GetSelectedNetwork(debuggingSuiteRepository, selectedNetworkRepository, networkStatusService)
    }
    private val networkStatusService by lazy {
        NetworkStatusService(networkRepository, networkStatusMapperService, CoroutineContexts())
    }
    private val sessionRepository by lazy {
        SessionRepository(timeProvider, requireApplication().sdkDataStore, refreshScheduler, coroutineContexts)
    }
    private val consentStatusProvider by lazy { ConsentStatusProvider(cmpEnrichedConsentRepository) }
    @get:JvmName("loggersFactoryInstance")
    private val loggersFactory by lazy { LoggersFactory() }
    /**
     * The cache service wraps the reflection-based service and the two explicit providers. All
     * three share one fresh CoroutineContexts.
     */
    private val networkStatusMapperService: NetworkStatusMapperService by lazy {
        val contexts = CoroutineContexts()
        val reflectionService = ReflectionNetworkStatusMapperService(sharedExtras, contexts)
        val providers = listOf<NetworkStatusProvider>(
            MetaViaAdMobNetworkStatusProvider(contexts),
            HeliumAdaptersNetworkStatusProvider(contexts),
        )
        CacheNetworkStatusMapperService(reflectionService, providers, contexts)
    }

    /**
     * A getter, not a stored value: the toggle is checked on every read. With the latency fix
     * disabled it returns timeProvider, otherwise systemTimeProvider. Objects built after a toggle
     * change get the other provider, while those already built keep the one they received.
     */
    internal val timeMeasurementTimeProvider: TimeProviderLatencyFix
        get() = if (XMediatorToggles.isLatencyFixDisabled) timeProvider else systemTimeProvider

    /** One lifecycle factory, so that every banner counts its load attempts on the same counters. */
    internal val adLifecycleFactory = AdLifecycleFactory()
    internal val adRepositoryProvider = AdRepositoryProvider()
    private val initializer = Initializer()

    // Views of the members above, as the init start reads them.
    internal val settingsLazy = lazy { settingsRepository }
    internal val dispatchersLazy = lazy { coroutineContexts }
    internal val adsLazy = lazy { adPreloadManager }
    internal val loaderLazy = lazy { adPreloadLoader }
    internal val requestLazy = lazy { initializationPipeline }
    internal val clockLazy = lazy { timeProvider }
    internal val networkLazy = lazy { networkInitializationService }
    internal val configLazy = lazy { initConfiguration }
    internal val sharedExtrasLazy = lazy { sharedExtras }
    internal val storageLazy = lazy { appDataRepository }
    internal val trackerLazy = lazy { appStartMonitor }
    internal val testingToolsServiceLazy = lazy { testingToolsService }
    internal val resolverLazy = lazy { cachingMediationNetworkWrapperProvider }
    internal val scopeLazy = lazy { coroutineScope }
    internal val eventViewerRepositoryLazy = lazy { eventViewerRepository }
    internal val launchStatsServiceLazy = lazy { launchStatsService }
    internal val waterfallResponseMapperLazy = lazy { waterfallResponseMapper }
    internal val appLaunchTrackerLazy = lazy { appLaunchTracker }
    internal val lifecycleLazy = lazy { foregroundTracker }
    internal val sessionLazy = lazy { sessionRepository }
    internal val appMetadataProviderLazy = lazy { appMetadataProvider }
    internal val shakeDetectorLazy = lazy { shakeDetector }
    internal val debuggingLazy = lazy { debuggingSuiteRepository }
    internal val adActivityTrackerLazy = lazy { adActivityTracker }
    internal val adTypeSizePolicyLazy = lazy { adTypeSizePolicy }
    internal val queueLazy = lazy { throttledEventQueue }
    internal val networkStatusServiceLazy = lazy { networkStatusService }

    /** The consent service that the init start hands on. */
    internal fun gdprService() = cmpConsentSynchronizer

    /** The one Initializer that the init start runs. */
    internal fun getInitializer(): Initializer = initializer

    /** The app-wide stream of ad events. */
    internal fun eventNotifier(): AdEventsPublisher = adEventsPublisher

    // ========== FACTORY METHODS ==========

    /**
     * Creates an AdController together with its notifier and loader
     */
    internal fun createAdController(
        adType: AdType,
        context: Context,
        placementId: String,
        isTest: Boolean,
        isVerbose: Boolean,
    ): AdController {
        // The safe cast yields null when the context is not an Activity, and the loader then holds
        // a reference to null. The weak reference does not keep an Activity from being collected.
        val activityWeakReference = WeakReference(context as? Activity)
        // One short random id per controller. The same id is passed to the logger, notifier,
        // loader and controller.
        val uuid = UUID.randomUUID().short()
        val logger = AdTypeLogger(adType.longName, uuid)
        val notifierService = notifierService(placementId, adType, uuid)
        // The preload context is keyed by ad type alone, with null passed as the second part of
        // the key.
        val adPreloadContext = adPreloadContextFactory.create(adPreloadKey(adType, null))
        // The latency tracker and the returned controller share this same notifierService
        // instance.
        val latencyTracker = AdLatencyTracker(notifierService, timeMeasurementTimeProvider)
        val adLoader = AdLoader(
            placementId,
            uuid,
            adType,
            activityWeakReference,
            isTest,
            isVerbose,
            adActivityTracker,
            adPreloadContext,
        )
        return AdController(
            uuid,
            placementId,
            adType,
            coroutineContexts,
            logger,
            latencyTracker,
            adLoader,
            notifierService,
            adPreloadContext,
            AdShowStateHolder(),
        )
    }

    /**
     * Creates a BidsProvider whose adapter factories depend on the ad type
     */
    internal fun bidsProviderWithDefaults(
        placementId: String,
        adType: AdType,
        application: Application,
        activityWeakReference: WeakReference<Activity?>,
        uuid: String,
    ): BidsProvider {
        // Every ad type other than INTERSTITIAL gets the rewarded factories. For example, both
        // REWARDED and BANNER map to RewardedBidderAdapterFactory and
        // RewardedServerBidderAdapterFactory.
        return bidsProvider(
            placementId,
            if (adType == AdType.INTERSTITIAL) InterstitialBidderAdapterFactory() else RewardedBidderAdapterFactory(),
            if (adType == AdType.INTERSTITIAL) InterstitialServerBidderAdapterFactory() else RewardedServerBidderAdapterFactory(),
            application,
            activityWeakReference,
            uuid,
        )
    }

    /**
     * Creates a BidsProvider with the given adapter factories
     */
    internal fun bidsProvider(
        placementId: String,
        bidderAdapterFactory: BidderAdapterFactory,
        serverBidderAdapterFactory: ServerBidderAdapterFactory,
        application: Application,
        activityWeakReference: WeakReference<Activity?>,
        uuid: String,
    ): BidsProvider = BidsProvider(
        placementId,
        bidderAdapterFactory,
        serverBidderAdapterFactory,
        cachingMediationNetworkWrapperProvider,
        cmpEnrichedConsentRepository,
        timeMeasurementTimeProvider,
        application,
        activityWeakReference,
        uuid,
        activityProvider,
    )

    /**
     * Creates a BannerController with the given time provider
     */
    internal fun createBannerController(
        timeMeasurementTimeProvider: TimeProviderLatencyFix,
        uuid: String,
        activityWeakReference: WeakReference<Activity?>,
        adType: AdType,
        size: Banner.Size?,
    ): BannerController {
        // The parameter timeMeasurementTimeProvider shadows the property of the same name, so
        // BannerController receives the caller's value. BannerRequest receives the shared wrapper
        // provider, settingsRepository and activityProvider, which must already be assigned.
        val bannerRequest = BannerRequest(
            uuid,
            requireApplication(),
            activityWeakReference,
            adType,
            size,
            coroutineContexts,
            cachingMediationNetworkWrapperProvider,
            activityProvider,
            settingsRepository,
        )
        return BannerController(
            bannerRequest,
            adTypeSizePolicy,
            timeMeasurementTimeProvider,
            uuid,
            adType,
            size,
        )
    }

    /**
     * Creates the NotifierService for one ad
     */
    internal fun notifierService(
        placementId: String,
        adType: AdType,
        uuid: String,
    ): NotifierService {
        // AdEventsListener is created fresh for each notifier but wraps the shared
        // adEventsPublisher.
        val payloadBuilder = NotificationPayloadBuilder(
            adType,
            initConfiguration,
            deviceInfoRepository,
            userInfoProvider,
            cmpEnrichedConsentRepository,
            networkInitializationService,
            sessionRepository,
            AdEventsListener(adEventsPublisher),
            metricsCollector,
        )
        // Notifications are batched only when enabled and configured for this ad type
        val batchedEvents = if (XMediatorToggles.batchNotificationsEnabled) {
            // When batching is off, or eventsByAdType is null, batchedEvents stays null and the
            // immediate policy is chosen below. Otherwise the entry for this ad's type decides.
            BackoffDefaults.batchConfig.eventsByAdType?.let { events ->
                when (adType) {
                    AdType.BANNER -> events.banner
                    AdType.INTERSTITIAL -> events.interstitial
                    AdType.REWARDED -> events.rewarded
                }
            }
        } else {
            null
        }
        val notificationPolicy = if (batchedEvents != null) {
            BatchedNotificationPolicy(batchedEvents)
        } else {
            ImmediateNotificationPolicy()
        }
        // batchEventsSender is passed whichever policy was chosen, and it may be null. The
        // SaveViewerEvent argument is built on every call.
        return NotifierService(
            payloadBuilder,
            notificationPolicy,
            batchEventsSender,
            EventPayloadFactory(placementId, adType, BackoffDefaults),
            notifierRepository,
            SaveViewerEvent(timeProvider, eventViewerRepository, eventViewerSettingsRepository, debuggingSuiteRepository),
            XMediatorToggles.trackingEnabled,
            uuid,
            placementStatsTracker,
            Dispatchers.IO,
        )
    }

    /**
     * Creates a WaterfallLoader
     */
    internal fun waterfallResolver(
        placementId: String,
        adType: AdType,
        uuid: String,
        isTest: Boolean,
        isVerbose: Boolean,
        activityWeakReference: WeakReference<Activity?>,
        size: Banner.Size? = null,
        loadResultNotifier: LoadResultNotifier,
        waterfallLoadedFactory: WaterfallLoadedFactory = DefaultWaterfallLoadedFactory(),
    ): WaterfallLoader {
        // Toggles are read on every call here. Unlike the lazy members, each new loader sees the
        // current cache report and circuit breaker settings.
        val loadAdBuilder = LoadAdBuilder(
            placementId,
            adType,
            // The banner's test flag, or the SDK's when it was started in test mode.
            isTest || isTestMode,
            isVerbose,
            initConfiguration,
            deviceInfoRepository,
            userInfoProvider,
            initializedNetworksProvider,
            size,
            cmpEnrichedConsentRepository,
            sessionRepository,
            AdEventsListener(adEventsPublisher),
            if (XMediatorToggles.sendCacheReport) {
                // With cache reports on, only two arguments are set: the network field setting
                // from cacheReportConfig (null when there is no config) and the size the policy
                // gives for this ad type and banner size. Otherwise every argument is null.
                CacheStatusReporter(
                    null,
                    BackoffDefaults.cacheReportConfig?.setNetworkField,
                    null,
                    adTypeSizePolicy.sizeFor(adType, size),
                )
            } else {
                CacheStatusReporter(null, null, null, null)
            },
            placementStatsTracker,
        )

        // The circuit breaker repository is used only when the feature is on and a breaker is available
        val usedWaterfallRepository = if (XMediatorToggles.isCircuitBreakerEnabled && circuitBreakerRepository.hasCircuitBreaker()) {
            // Same choice and same !! expectation as adPreloadLoader, but made on each call rather
            // than once.
            circuitBreakerWaterfallRepository!!
        } else {
            waterfallRepository
        }
        return WaterfallLoader(
            placementId,
            loadAdBuilder,
            usedWaterfallRepository,
            coroutineContexts,
            timeMeasurementTimeProvider,
            networkInitializationService,
            uuid,
            loadResultNotifier,
            adType,
            DIComponent.notifiedEcpmService,
            XMediatorToggles,
            createBannerController(timeMeasurementTimeProvider, uuid, activityWeakReference, adType, size),
            waterfallLoadedFactory,
            NetworkInitializationWaiter(networkInitializationService),
        )
    }

    /**
     * Initialize infrastructure that requires context
     */
    fun initialize(application: Application, appKey: String, initSettings: InitSettings) {
        // Each call overwrites the stored values and builds a new client. Lazy members that
        // already ran keep whatever they captured before.
        XMediatorServices.application = application
        this.appKey = appKey
        this.clientVersion = initSettings.clientVersion
        this.isTestMode = initSettings.test

        // Registered here, so it sits ahead of the interceptors that retrofit registers on its
        // first access.
        RequestInterceptorRegistry.register(EventInterceptor())

        // The client holds the registry object itself as its interceptor, not a copy of its
        // current entries. Cookies go to a new CookieManager that accepts every cookie and keeps
        // them in its default in-memory store.
        okHttpClient = OkHttpClient.Builder()
            .addInterceptor(RequestInterceptorRegistry)
            .cookieJar(JavaNetCookieJar(CookieManager().apply { setCookiePolicy(CookiePolicy.ACCEPT_ALL) }))
            .build()
    }

    /**
     * Returns the application set by initialize()
     */
    fun requireApplication(): Application = application ?: error(
        "Application should not be null. Make sure to call XMediator.initialize() before requesting any ads."
    )

    /**
     * Helper method to get image downloader for external use
     */
    fun getImageDownloader(): ImageDownloader = imageDownloader

    /**
     * Helper method to get the metrics collector
     */
    fun getMetricsCollector(): MetricsCollector = metricsCollector

    /**
     * Helper method to get loggers factory for external use
     */
    fun getLoggersFactory(): LoggersFactory = loggersFactory

    /**
     * Helper method to get the shared time provider
     */
    fun getTimeProvider(): TimeProvider = timeProvider

    /**
     * True once initialize has assigned appKey. It checks only that lateinit state and does not
     * touch application or okHttpClient.
     */
    fun isInitialized(): Boolean = this::appKey.isInitialized
}
