/*
 * Invoking it stores the result in the initializer's state, then hands the same result to the
 * listener.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.MediationResult

/** Records which networks initialised, then tells [listener]. */
internal class MediationCallback(private val initializer: Initializer, private val listener: (MediationResult) -> Unit) {
    operator fun invoke(result: MediationResult) {
        // The result is stored before the listener runs, so a listener that reads the
        // initializer's state already sees it.
        initializer.state.mediationResult = result
        listener(result)
    }
}
