package com.drabenex.xmediator.core.utils

/** Feature flags of the SDK; all are off unless set. */
object XMediatorToggles {
    var adRepositoryEnabled = false
    var adRepositoryBannerEnabled = false
    var adRepositoryBannerEmptyCache = false
    var bannerAppBidderSizeEnabled = false
    var bannerExponentialBackoffDisabled = false
    var batchNotificationsEnabled = false
    var ffiLegacyComparisonEnabled = false
    var hostSwitchingEnabled = false
    var isAllowBannerDisableAutorefresh = false
    var isBannerManualLoadForceAutorefreshEnabled = false
    var isCircuitBreakerEnabled = false
    var isLatencyFixDisabled = false
    var isNetworkAutorefreshConfigurationEnabled = false
    var requestsCachingEnabled = false
    var sendCacheReport = false
    var trackingEnabled = false

    /** Names of networks whose own SDK refreshes their banners. */
    var networksWithSdkAutorefresh: Set<String> = emptySet()

    /** True when [networkName]'s own SDK refreshes its banners. */
    fun autorefreshNetworkSdkEnabled(networkName: String?): Boolean = networkName in networksWithSdkAutorefresh
}
