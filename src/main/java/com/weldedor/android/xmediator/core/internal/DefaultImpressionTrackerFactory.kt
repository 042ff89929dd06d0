/*
 * Builds one banner viewability tracker per call, and every tracker it makes shares the factory's
 * dispatchers and banner config.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import kotlinx.coroutines.CoroutineScope

/** Makes [BannerViewabilityTracker]s with the default [BannerConfig]. */
internal class DefaultImpressionTrackerFactory(
    private val coroutineDispatchers: CoroutineDispatchers = CoroutineDispatchers(),
    private val config: BannerConfig = BannerConfig(),
) : ImpressionTrackerFactory {
    /**
     * Each call builds a new AppVisibilityState, so two trackers never get the same instance from
     * this factory.
     */
    override fun create(scope: CoroutineScope, viewable: Viewable, uuid: String): ViewabilityTracker =
        BannerViewabilityTracker(coroutineDispatchers, scope, viewable, config, uuid, AppVisibilityState())
}
