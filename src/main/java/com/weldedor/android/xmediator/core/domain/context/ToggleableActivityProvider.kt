package com.weldedor.android.xmediator.core.domain.context

import android.app.Activity
import java.lang.ref.WeakReference

/** Holds the Activity the SDK was started from, without keeping it alive. */
internal class ToggleableActivityProvider(activity: Activity?) {
    private val reference = WeakReference(activity)
}
