package com.drabenex.xmediator.core.domain.banner

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.weldedor.android.xmediator.core.internal.AppVisibility
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether the app is in the foreground. Every instance reads the one process-wide state that
 * [register] keeps from the application's started and stopped activities.
 */
class AppVisibilityState {
    val visibilityFlow: StateFlow<AppVisibility> get() = visibility

    companion object {
        private val visibility = MutableStateFlow(AppVisibility.Foreground)
        private var startedActivities = 0
        private var registered: Application? = null

        /** Follows [application]'s activities started from now on; a second call for the same app does nothing. */
        fun register(application: Application) {
            if (registered === application) return
            registered = application
            startedActivities = 0
            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityStarted(activity: Activity) {
                    startedActivities++
                    visibility.value = AppVisibility.Foreground
                }

                override fun onActivityStopped(activity: Activity) {
                    if (--startedActivities <= 0) {
                        startedActivities = 0
                        visibility.value = AppVisibility.Background
                    }
                }

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
                override fun onActivityResumed(activity: Activity) = Unit
                override fun onActivityPaused(activity: Activity) = Unit
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
                override fun onActivityDestroyed(activity: Activity) = Unit
            })
        }
    }
}
