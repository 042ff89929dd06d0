package com.weldedor.android.xmediator.core.domain.context

import android.app.Activity
import java.lang.ref.WeakReference

/** Gives the current Activity without keeping it alive; [update] switches to a newer one. */
internal class ToggleableActivityProvider(activity: Activity?) {
    @Volatile
    private var reference = WeakReference(activity)

    /** The current Activity, or null once it is gone. */
    val activity: Activity? get() = reference.get()

    /** Makes [activity] the current one. */
    fun update(activity: Activity) {
        reference = WeakReference(activity)
    }
}
