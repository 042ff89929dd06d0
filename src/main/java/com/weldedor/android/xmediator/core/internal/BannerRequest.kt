/*
 * Creates an instance's banner adapter through the cached network wrapper for its adapter class
 * and loads it on the main dispatcher. The caller gets either the loaded adapter to show, or the
 * load error after the adapter has been destroyed.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.domain.context.ToggleableActivityProvider
import java.lang.ref.WeakReference
import kotlinx.coroutines.withContext

/** Loads one instance's banner through its network adapter, on the main thread; a failed ad is destroyed. */
internal class BannerRequest(
    private val uuid: String,
    private val application: Application,
    private val activityWeakReference: WeakReference<Activity?>,
    private val adType: AdType,
    private val size: Banner.Size?,
    private val coroutineContexts: CoroutineContexts,
    private val wrapperProvider: CachingMediationNetworkWrapperProvider,
    private val activityProvider: ToggleableActivityProvider,
    private val settingsRepository: SettingsRepository,
) {
    suspend fun load(instance: Instance): Either<AdapterLoadError, BannerAdapter> = withContext(coroutineContexts.getMain()) {
        // Without a requested size, the phone banner size sets the adapter's width and height.
        val bannerSize = size ?: Banner.Size.Phone
        // The activity is used while it is still alive; otherwise the application context is used.
        val adapter = wrapperProvider.get(instance.configuration.adapterClass)
            .createBannerAdapter(activityWeakReference.get() ?: application, bannerSize.width, bannerSize.height)
        // Because a failed adapter is destroyed here, only a successful adapter leaves this
        // method, and the caller then owns it.
        when (val result = adapter.load(instance.configuration.params)) {
            is Either.Success -> Either.Success(adapter)
            is Either.Error -> result.also { adapter.destroy() }
        }
    }
}
