package com.weldedor.android.xmediator.core.internal

import android.view.View
import kotlinx.coroutines.flow.StateFlow

/** A view the SDK shows ads in; [beingShownFlow] is true while it is attached and visible. */
internal interface Viewable {
    val beingShownFlow: StateFlow<Boolean>
    fun getView(): View
}
