package com.drabenex.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.weldedor.android.xmediator.core.domain.context.ToggleableActivityProvider
import com.weldedor.android.xmediator.core.internal.Initializer
import com.weldedor.android.xmediator.core.internal.XMediatorServices

/** The SDK's start: call [initialize] once, before creating any ad. */
object XMediator {
    /**
     * Starts the SDK for [appKey]; [completion] gets the result of the init request, on a background thread.
     * After a successful start, a call starts nothing and [completion] gets that start's result.
     */
    @JvmStatic
    @JvmOverloads
    fun initialize(activity: Activity, appKey: String, initSettings: InitSettings = InitSettings(), completion: (InitResult) -> Unit = {}) {
        with(XMediatorServices.getInitializer().state) {
            successResult?.takeIf { isInitialized.get() }?.let { return completion(it) }
        }
        XMediatorServices.initialize(activity.application, appKey, initSettings)
        XMediatorServices.activityProvider = ToggleableActivityProvider(activity)
        AppVisibilityState.register(activity.application)
        Initializer.initialize(XMediatorServices.getInitializer(), activity, initSettings, completion) {}
    }
}
